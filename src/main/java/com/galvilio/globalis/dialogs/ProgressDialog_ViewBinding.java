/*
 * Binds the progress dialog's label by resource id; the lookup throws if it is missing. unbind is
 * empty.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.TextView;

import com.galvilio.strangerschat.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ProgressDialog_ViewBinding implements Unbinder {
  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
