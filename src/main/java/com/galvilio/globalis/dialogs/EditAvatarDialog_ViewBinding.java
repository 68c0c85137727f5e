/*
 * Wires the avatar dialog's views and click handlers. Upload disables both buttons and starts a
 * picker for any image type. Camera asks Dexter for the camera permission and passes the answer to
 * AvatarPermissionListener. Delete calls uploadAvatar(null). The button views are also kept in
 * this object so that unbind can detach their listeners.
 */
package com.galvilio.globalis.dialogs;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.karumi.dexter.Dexter;
import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import app.avatar.AvatarPermissionListener;

public class EditAvatarDialog_ViewBinding implements Unbinder {
  public View uploadButtonView;
  public View cameraButtonView;
  public View deleteButtonView;

  public EditAvatarDialog_ViewBinding(EditAvatarDialog target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.uploadButton, "field 'uploadButton' and method 'onUploadButtonClick'");
    target.uploadButton = Utils.castView(view, R.id.uploadButton, "field 'uploadButton'", Button.class);
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons stay unclickable until the dialog's onStart re-enables them, so the picker
        // cannot be opened twice.
        target.uploadButton.setClickable(false);
        target.cameraButton.setClickable(false);
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Started through the fragment, so the result arrives in the dialog's onActivityResult
        // under RC_BROWSER.
        target.startActivityForResult(intent, EditAvatarDialog.RC_BROWSER);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraButton, "field 'cameraButton' and method 'cameraButtonClick'");
    target.cameraButton = Utils.castView(view, R.id.cameraButton, "field 'cameraButton'", Button.class);
    cameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onSameThread delivers the permission result on the calling thread.
        Dexter.withActivity(target.getActivity()).withPermission(Manifest.permission.CAMERA)
            .withListener(new AvatarPermissionListener(target)).onSameThread().check();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'onDeleteButtonClick'");
    target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A null uri makes prepareAvatarUpload send an empty avatar.
        target.uploadAvatar(null);
      }
    });
    target.initialLayout = Utils.findRequiredViewAsType(source, R.id.initialLayout, "field 'initialLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Removes the three click listeners and drops this object's view references. The target's own
    // fields still point at the views.
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    cameraButtonView.setOnClickListener(null);
    cameraButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
