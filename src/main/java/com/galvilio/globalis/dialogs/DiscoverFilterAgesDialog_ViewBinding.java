/*
 * Looks up the dialog's two pickers and its toolbar in the inflated view and assigns them to the
 * dialog's fields, checking each view's type.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

/**
 * Binds the two age pickers and the toolbar; a missing id fails at bind time.
 */
public class DiscoverFilterAgesDialog_ViewBinding implements Unbinder {
  public DiscoverFilterAgesDialog_ViewBinding(DiscoverFilterAgesDialog target, View source) {
    // The string names the field in the error raised when the id is absent or the view has another
    // type.
    target.minAgePicker = Utils.findRequiredViewAsType(source, R.id.minAgePicker, "field 'minAgePicker'", NumberPicker.class);
    target.maxAgePicker = Utils.findRequiredViewAsType(source, R.id.maxAgePicker, "field 'maxAgePicker'", NumberPicker.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Leaves the fields set; unbinding releases or nulls nothing.
   */
  @Override
  public void unbind() {
  }
}
