/*
 * Binds the simple dialog's confirm button, label and toolbar by resource id, and attaches the
 * confirm click handler. Each lookup throws if the view is missing or of the wrong type. unbind
 * detaches only the confirm listener, the one listener this class sets.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SimpleDialog_ViewBinding implements Unbinder {
  public View confirmButtonView;

  public SimpleDialog_ViewBinding(SimpleDialog target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onConfirmClick'");
    target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first is handled, so
    // onConfirm does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Read at click time, so a callback assigned after binding is still used. A null value is
        // skipped.
        Runnable onConfirm = target.onConfirm;
        if (onConfirm != null) {
          onConfirm.run();
        }
        // The dialog is dismissed on every confirm click, whether or not a callback ran.
        target.dismiss();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
