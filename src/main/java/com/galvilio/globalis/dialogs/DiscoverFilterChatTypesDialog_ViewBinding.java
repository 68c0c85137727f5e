/*
 * Looks up two Material switches and a toolbar in the inflated source view by resource id and
 * assigns them to the target dialog's fields. findRequiredViewAsType throws if an id is missing or
 * the view has another type, so the layout must contain all three. unbind does nothing, so the
 * target keeps its view references.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

public class DiscoverFilterChatTypesDialog_ViewBinding implements Unbinder {
  public DiscoverFilterChatTypesDialog_ViewBinding(DiscoverFilterChatTypesDialog target,
      View source) {
    target.videoChatSwitch = Utils.findRequiredViewAsType(source, R.id.videoChatSwitch, "field 'videoChatSwitch'", SwitchMaterial.class);
    target.textChatSwitch = Utils.findRequiredViewAsType(source, R.id.textChatSwitch, "field 'textChatSwitch'", SwitchMaterial.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
