/*
 * Holds the chat-type filter as a set of type names. onStart turns the set into two switch states,
 * and onDismiss turns the switch states back into the set, which the caller keeps and reads after
 * dismissal.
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

/**
 * Chat types filter ("video", "text"). An empty selectedChatTypes means both types; the set is
 * filled from the switches when the dialog is dismissed.
 */
public class DiscoverFilterChatTypesDialog extends ProfileDialogFragment {

  @BindView(R.id.videoChatSwitch)
  public SwitchMaterial videoChatSwitch;
  @BindView(R.id.textChatSwitch)
  public SwitchMaterial textChatSwitch;
  @BindView(R.id.toolbar)
  public Toolbar toolbar;
  /**
   * Mutated in place rather than replaced, so a reference the caller holds sees the result; it
   * starts empty, so both switches start on.
   */
  public Set<String> selectedChatTypes = new ArraySet<>(0);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.discover_chat_types_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toolbar.setNavigationOnClickListener(v -> dismiss());
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    final boolean video = videoChatSwitch.isChecked();
    final boolean text = textChatSwitch.isChecked();
    // Cleared first so that a type switched off is dropped. Example: video on and text off gives
    // {"video"}, while both on gives {}.
    selectedChatTypes.clear();
    // Both switches on, or both off, leave the set empty: both types.
    if (!video || !text) {
      if (video) selectedChatTypes.add("video");
      if (text) selectedChatTypes.add("text");
    }
    super.onDismiss(dialogInterface);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reverse of onDismiss: {"text"} turns only the text switch on, while an empty set turns both
    // on.
    final boolean noRestriction = selectedChatTypes.size() == 0;
    videoChatSwitch.setChecked(noRestriction || selectedChatTypes.contains("video"));
    textChatSwitch.setChecked(noRestriction || selectedChatTypes.contains("text"));
  }
}
