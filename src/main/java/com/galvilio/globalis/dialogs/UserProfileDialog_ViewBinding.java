/*
 * Assigns each of UserProfileDialog's eight bound view fields when ButterKnife.bind is called with
 * the inflated dialog view. Each field is found by its id in the source view and cast to the
 * field's type. Utils.findRequiredViewAsType throws if the id is missing or the view has another
 * type, and the quoted field name goes into the message.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

public class UserProfileDialog_ViewBinding implements Unbinder {

    public UserProfileDialog_ViewBinding(UserProfileDialog target, View source) {
        target.genderText = Utils.findRequiredViewAsType(source, R.id.genderText, "field 'genderText'", TextView.class);
        target.ageText = Utils.findRequiredViewAsType(source, R.id.ageText, "field 'ageText'", TextView.class);
        target.locationText = Utils.findRequiredViewAsType(source, R.id.locationText, "field 'locationText'", TextView.class);
        target.locationHelpText = Utils.findRequiredViewAsType(source, R.id.locationHelpText, "field 'locationHelpText'", TextView.class);
        target.locationFlag = Utils.findRequiredViewAsType(source, R.id.locationFlag, "field 'locationFlag'", ImageView.class);
        target.distanceText = Utils.findRequiredViewAsType(source, R.id.distanceText, "field 'distanceText'", TextView.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatarImage, "field 'avatarImage'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
