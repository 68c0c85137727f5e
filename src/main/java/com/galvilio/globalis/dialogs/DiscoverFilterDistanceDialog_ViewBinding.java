/*
 * Assigns the distance seek bar, its label and the toolbar from the inflated source view to the
 * target dialog's fields by resource id. Each lookup throws if the view is missing or has the
 * wrong type. unbind is empty and leaves the references on the target.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

public class DiscoverFilterDistanceDialog_ViewBinding implements Unbinder {
  public DiscoverFilterDistanceDialog_ViewBinding(DiscoverFilterDistanceDialog target,
      View source) {
    target.distanceSeekBar = Utils.findRequiredViewAsType(source, R.id.distanceSeekBar, "field 'distanceSeekBar'", SeekBar.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distanceText, "field 'distanceText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
