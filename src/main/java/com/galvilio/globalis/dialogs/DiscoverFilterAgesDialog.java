/*
 * Edits an age range with two pickers. The caller sets minAge and maxAge before showing the
 * dialog; onStart copies them into the pickers, and onDismiss writes the picker values back into
 * the same public fields, so the caller reads the result from them after dismissal.
 */
package com.galvilio.globalis.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;

/**
 * Ages filter, 18 to 99: a minimum of 18 means no minimum and a maximum of 99 no maximum. The
 * ages are read from the pickers when the dialog is dismissed.
 */
public class DiscoverFilterAgesDialog extends ProfileDialogFragment {

  @BindView(R.id.minAgePicker)
  public NumberPicker minAgePicker;
  @BindView(R.id.maxAgePicker)
  public NumberPicker maxAgePicker;
  @BindView(R.id.toolbar)
  public Toolbar toolbar;
  /**
   * Null until set or first dismissed; a null minAge shows as 18 and a null maxAge as 99.
   */
  public Byte minAge;
  public Byte maxAge;

  public void setMinAge(Byte minAge) {
    this.minAge = minAge;
  }

  public void setMaxAge(Byte maxAge) {
    this.maxAge = maxAge;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.discover_ages_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar.setNavigationOnClickListener(v -> dismiss());
    // Ranges are set here, before onStart sets the values, because the picker clamps setValue to
    // its current range.
    minAgePicker.setMinValue(18);
    minAgePicker.setMaxValue(99);
    maxAgePicker.setMinValue(18);
    maxAgePicker.setMaxValue(99);
    // The minimum never passes the maximum: moving one past the other moves the other along.
    minAgePicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
      if (newValue > maxAgePicker.getValue()) maxAgePicker.setValue(newValue);
    });
    maxAgePicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
      if (newValue < minAgePicker.getValue()) minAgePicker.setValue(newValue);
    });
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    // The casts cannot overflow, since the values stay within 18 to 99; after a dismiss both
    // fields are non-null, with 18 and 99 standing for no limit.
    minAge = (byte) minAgePicker.getValue();
    maxAge = (byte) maxAgePicker.getValue();
    super.onDismiss(dialogInterface);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every show, so a reopened dialog restores the last dismissed range.
    minAgePicker.setValue(minAge != null ? minAge : 18);
    maxAgePicker.setValue(maxAge != null ? maxAge : 99);
  }
}
