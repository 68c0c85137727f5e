/*
 * Binds the blocked dialog's views and clicks: it assigns infoText, identifierText and toolbar on
 * the target and keeps the two clickable views so unbind can detach their listeners. A click on
 * the identifier text copies target.identifier to the clipboard and shows a toast. A click on the
 * community guidelines button opens DisclaimerActivity and closes the dialog. Both listeners are
 * debouncing ones, so rapid repeat taps are collapsed.
 */
package com.galvilio.globalis.discover.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.strangerschat.R;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.Objects;

public class DiscoverBlockedDialog_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the listener; unbind sets it to null, so a second unbind call
   * would throw.
   */
  public View identifierTextView;

  public View communityGuidelinesButtonView;

  public DiscoverBlockedDialog_ViewBinding(DiscoverBlockedDialog target, View source) {
    View view;
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
    // One lookup serves both as the target's field and as the click source; findRequiredView
    // throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.identifierText, "field 'identifierText' and method 'copyIdentifierToClipboard'");
    target.identifierText = Utils.castView(view, R.id.identifierText, "field 'identifierText'", TextView.class);
    identifierTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Copies the block identifier to the clipboard when one is known
        String identifier = target.identifier;
        if (identifier != null) {
          // requireNonNull throws if the dialog is no longer attached to a context when the click
          // arrives.
          ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(target.getContext())
              .getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText(target.getContext().getString(R.string.block_clipboard_label),
              identifier);
          Objects.requireNonNull(clipboard).setPrimaryClip(clip);
          StyleableToast.makeText(target.getContext(), target.getString(R.string.clipboard_copy),
              Toast.LENGTH_SHORT, R.style.Toast_Info).show();
        }
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.communityGuidelinesButton, "method 'startCommunityGuidelinesActivity'");
    communityGuidelinesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Starts the guidelines screen from the dialog's context, then closes the dialog.
        target.startActivity(new Intent(target.getContext(), DisclaimerActivity.class));
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are cleared before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the target.
    identifierTextView.setOnClickListener(null);
    identifierTextView = null;
    communityGuidelinesButtonView.setOnClickListener(null);
    communityGuidelinesButtonView = null;
  }
}
