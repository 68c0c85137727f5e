package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import binder.support.BindingUtils;

/**
 * Binds the single message TextView; the lookup is required.
 */
public class ProgressDialog_ViewBinding implements Unbinder {
  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    target.textView = BindingUtils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
