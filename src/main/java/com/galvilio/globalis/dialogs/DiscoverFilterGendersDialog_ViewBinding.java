/*
 * Finds the male, female and neutral switches and the toolbar in the inflated source view by
 * resource id and stores them in the target dialog's public fields. Each lookup throws when the id
 * is absent or the view is not of the requested class, so the layout must provide all four. unbind
 * is empty and clears no references.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

public class DiscoverFilterGendersDialog_ViewBinding implements Unbinder {
  public DiscoverFilterGendersDialog_ViewBinding(DiscoverFilterGendersDialog target, View source) {
    target.genderMaleSwitch = Utils.findRequiredViewAsType(source, R.id.genderMaleSwitch, "field 'genderMaleSwitch'", SwitchMaterial.class);
    target.genderFemaleSwitch = Utils.findRequiredViewAsType(source, R.id.genderFemaleSwitch, "field 'genderFemaleSwitch'", SwitchMaterial.class);
    target.genderNeutralSwitch = Utils.findRequiredViewAsType(source, R.id.genderNeutralSwitch, "field 'genderNeutralSwitch'", SwitchMaterial.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
