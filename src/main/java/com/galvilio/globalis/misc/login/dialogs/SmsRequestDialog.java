/*
 * Dialog that asks for a phone number for SMS login. It offers formatPhoneNumber, which the
 * binding class calls while the user types and again on confirm. The number is parsed against the
 * country of the SIM, or of the network when the SIM reports none, so it may be entered without an
 * international prefix. Only a number that libphonenumber judges valid is formatted; parse
 * failures and invalid numbers both yield null.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.galvilio.strangerschat.R;

import timber.log.Timber;

import java.util.Objects;

public class SmsRequestDialog extends ProfileDialogFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.phoneNumberEdit)
    public TextInputLayout phoneNumberEdit;

    @BindView(R.id.phoneNumberEditText)
    public TextInputEditText phoneNumberEditText;

    @BindView(R.id.confirmButton)
    public Button confirmButton;

    /**
     * Set only by the binding's confirm handler, in E.164 form.
     */
    public String phoneNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_sms_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(getString(R.string.profile_login, getString(R.string.profile_login_method_sms)));
        toolbar.setNavigationOnClickListener(ignored -> dismiss());

        phoneNumberEditText.requestFocus();
    }

    @Nullable
    public final String formatPhoneNumber(String phoneNumber, PhoneNumberUtil.PhoneNumberFormat format) {
        // Needs an attached activity; on a detached fragment, requireNonNull throws.
        TelephonyManager telMgr = (TelephonyManager) Objects.requireNonNull(getActivity()).getSystemService(Context.TELEPHONY_SERVICE);
        String regionCode;
        if (telMgr != null) {
            regionCode = telMgr.getSimCountryIso();
            if (regionCode.isEmpty()) {
                // no SIM country known, use the network's country instead
                regionCode = telMgr.getNetworkCountryIso();
            }
        } else {
            regionCode = null;
        }

        try {
            PhoneNumberUtil phoneInstance = PhoneNumberUtil.getInstance();
            // Country codes come back lowercase, so they are uppercased for the parser; with no
            // region, only input starting with a plus sign can be parsed.
            Phonenumber.PhoneNumber phoneParsed = phoneInstance.parse(phoneNumber, regionCode != null ? regionCode.toUpperCase() : null);
            if (!phoneInstance.isValidNumber(phoneParsed)) {
                return null;
            }

            // The caller picks the style: INTERNATIONAL for the button label, E164 for the stored
            // value.
            return phoneInstance.format(phoneParsed, format);
        } catch (NumberParseException e) {
            // Timber logs the parse failure at warning level; callers see only null.
            Timber.w(e);
            return null;
        }
    }
}
