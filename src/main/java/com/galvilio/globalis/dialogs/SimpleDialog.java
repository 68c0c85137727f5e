/*
 * A dialog with a title, a message and a confirm button. newInstance stores the title and text in
 * the arguments, and onViewCreated puts them into the toolbar and the label. The confirm handler
 * in the binding runs the optional onConfirm and then dismisses. Closing from the toolbar's
 * navigation button dismisses without running it.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;

import java.util.Objects;

public class SimpleDialog extends ProfileDialogFragment {

  @BindView(R.id.toolbar)
  public Toolbar toolbar;
  @BindView(R.id.text)
  public TextView textView;
  @BindView(R.id.confirmButton)
  public Button confirmButton;
  /**
   * Optional and held only in this field, unlike the title and text, which live in the arguments.
   */
  public Runnable onConfirm;

  public static SimpleDialog newInstance(String title, String text) {
    final Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("text", text);

    SimpleDialog fragment = new SimpleDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.simple_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The arguments must come from newInstance, or requireNonNull throws here.
    toolbar.setTitle(Objects.requireNonNull(getArguments()).getString("title"));
    toolbar.setNavigationOnClickListener(v -> dismiss());
    textView.setText(Objects.requireNonNull(getArguments()).getString("text"));
  }
}
