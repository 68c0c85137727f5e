/*
 * A dialog that asks for an e-mail address. It inflates its layout and binds the views, then sets
 * a toolbar title naming the e-mail login method and gives the entry field focus.
 * validateEmailAddress normalises and checks a typed address.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.avatar.ProfileDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvilio.strangerschat.R;

import java.util.Locale;

/**
 * Asks for an e-mail address; a valid entry is left in emailAddress, and the dialog then closes.
 */
public class EmailRequestDialog extends ProfileDialogFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.emailAddressEdit)
    public TextInputLayout emailAddressEdit;

    @BindView(R.id.emailAddressEditText)
    public TextInputEditText emailAddressEditText;

    @BindView(R.id.confirmButton)
    public Button confirmButton;

    public String emailAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_email_dialog, container, false);
        // Fills the four @BindView fields from the inflated view, so they stay null until
        // onCreateView has run and must not be used before onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The login title takes the e-mail method's name as its format argument.
        toolbar.setTitle(getString(R.string.profile_login, getString(R.string.profile_login_method_email)));
        // The navigation icon closes the dialog without storing any address.
        toolbar.setNavigationOnClickListener(ignored -> dismiss());

        emailAddressEditText.requestFocus();
    }

    /**
     * The address trimmed and lower-cased, or null when it is not an e-mail address.
     */
    @Nullable
    public final String validateEmailAddress(String emailAddress) {
        String address = emailAddress.trim().toLowerCase(Locale.ROOT);
        return Patterns.EMAIL_ADDRESS.matcher(address).matches() ? address : null;
    }
}
