package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import e.b.c_2;

public class UserProfileDialog_ViewBinding implements Unbinder {

    public UserProfileDialog_ViewBinding(UserProfileDialog target, View source) {
        target.genderText = c_2.e(source, R.id.genderText, "field 'genderText'", TextView.class);
        target.ageText = c_2.e(source, R.id.ageText, "field 'ageText'", TextView.class);
        target.locationText = c_2.e(source, R.id.locationText, "field 'locationText'", TextView.class);
        target.locationHelpText = c_2.e(source, R.id.locationHelpText, "field 'locationHelpText'", TextView.class);
        target.locationFlag = c_2.e(source, R.id.locationFlag, "field 'locationFlag'", ImageView.class);
        target.distanceText = c_2.e(source, R.id.distanceText, "field 'distanceText'", TextView.class);
        target.avatarImage = c_2.e(source, R.id.avatarImage, "field 'avatarImage'", ImageView.class);
        target.toolbar = c_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
