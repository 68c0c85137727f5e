/*
 * A dialog showing one line of text, used as a progress indicator. newInstance stores the text in
 * the fragment arguments, and onViewCreated reads it into the bound label.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;
import app.shared.helper.bundle.Bundles;

import java.util.Objects;

public class ProgressDialog extends ProfileDialogFragment {

  @BindView(R.id.text)
  public TextView textView;

  public static ProgressDialog newInstance(String text) {
    // Kept in the arguments rather than in a field, so the text survives when the system recreates
    // the fragment from its arguments.
    final Bundle bundle = Bundles.withString("text", text);
    ProgressDialog fragment = new ProgressDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Fragments need a public no-argument constructor so the framework can recreate them.
   */
  public ProgressDialog() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.progress_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Throws if the fragment was created without arguments instead of through newInstance.
    textView.setText(Objects.requireNonNull(getArguments()).getString("text"));
  }
}
