/*
 * A dialog with three switches that edit the public selectedGenders set. An empty set means no
 * gender restriction. onStart copies the set into the switches each time the dialog becomes
 * visible, and onDismiss writes the switch states back into the set before the dialog closes.
 * Callers set or read the field around showing the dialog.
 */
package com.galvilio.globalis.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galvilio.strangerschat.R;

import androidx.collection.ArraySet;

import app.avatar.ProfileDialogFragment;

import java.util.Set;

public class DiscoverFilterGendersDialog extends ProfileDialogFragment {

  @BindView(R.id.genderMaleSwitch)
  public SwitchMaterial genderMaleSwitch;
  @BindView(R.id.genderFemaleSwitch)
  public SwitchMaterial genderFemaleSwitch;
  @BindView(R.id.genderNeutralSwitch)
  public SwitchMaterial genderNeutralSwitch;
  @BindView(R.id.toolbar)
  public Toolbar toolbar;
  /**
   * Holds the values "male", "female" and "neutral". Starting empty means the dialog opens with
   * every switch on.
   */
  public Set<String> selectedGenders = new ArraySet<>(0);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.discover_genders_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar.setNavigationOnClickListener(v -> dismiss());
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    final boolean male = genderMaleSwitch.isChecked();
    final boolean female = genderFemaleSwitch.isChecked();
    final boolean neutral = genderNeutralSwitch.isChecked();
    // Cleared on each dismiss, so the result reflects only the current switch states and no
    // earlier entries remain.
    selectedGenders.clear();
    // With all three on, the set stays empty to mean no restriction. With none on, nothing is
    // added, so that case also ends empty. With male and female on and neutral off, the set
    // becomes {"male", "female"}.
    if (!male || !female || !neutral) {
      if (male) selectedGenders.add("male");
      if (female) selectedGenders.add("female");
      if (neutral) selectedGenders.add("neutral");
    }
    // The set is rewritten before the superclass dismiss handling runs.
    super.onDismiss(dialogInterface);
  }

  @Override
  public void onStart() {
    super.onStart();
    // An empty set turns every switch on, matching how onDismiss stores the all-on case.
    final boolean noRestriction = selectedGenders.size() == 0;
    genderMaleSwitch.setChecked(noRestriction || selectedGenders.contains("male"));
    genderFemaleSwitch.setChecked(noRestriction || selectedGenders.contains("female"));
    genderNeutralSwitch.setChecked(noRestriction || selectedGenders.contains("neutral"));
  }
}
