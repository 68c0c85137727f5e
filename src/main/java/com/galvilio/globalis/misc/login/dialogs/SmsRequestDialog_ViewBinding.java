/*
 * Binds the SMS dialog's toolbar, phone input and confirm button, then attaches two listeners that
 * both rely on the dialog's formatPhoneNumber. While the user types, a valid number is shown on
 * the confirm button in international style. On confirm, the trimmed text is checked again and, if
 * valid, stored in E.164 form before the dialog is dismissed. Empty and invalid input get distinct
 * error messages under the field. unbind removes the watcher and the click listener and drops the
 * views kept for that purpose.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.galvilio.strangerschat.R;

public class SmsRequestDialog_ViewBinding implements Unbinder {
    public TextWatcher phoneNumberTextWatcher;
    public View phoneNumberEditTextView;
    public View confirmButtonView;

    public SmsRequestDialog_ViewBinding(SmsRequestDialog target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);

        target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phoneNumberEdit, "field 'phoneNumberEdit'",
                TextInputLayout.class);

        View view;
        // If the layout lacks this id, findRequiredView fails with an error that quotes this
        // description.
        view = Utils.findRequiredView(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'phoneNumberChanged'");
        target.phoneNumberEditText = Utils.castView(view, R.id.phoneNumberEditText, "field 'phoneNumberEditText'",
                TextInputEditText.class);
        phoneNumberEditTextView = view;
        phoneNumberTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void afterTextChanged(Editable editable) {
                String phoneNumber;
                // The bound field is read instead of the editable argument, and a null Editable
                // counts as no input.
                if (target.phoneNumberEditText.getText() == null) {
                    phoneNumber = null;
                } else {
                    phoneNumber = target.phoneNumberEditText.getText().toString();
                }

                // Each keystroke triggers a full parse, which also looks up the telephony service.
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    String phoneNumberFormatted = target.formatPhoneNumber(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    // Only a formatted result clears the error; otherwise an error already shown
                    // stays while the button label reverts.
                    if (phoneNumberFormatted != null && !phoneNumberFormatted.isEmpty()) {
                        target.phoneNumberEdit.setErrorEnabled(false);
                        target.confirmButton.setText(target.getString(R.string.login_confirm_with, phoneNumberFormatted));
                        return;
                    }
                }

                // Covers empty input and any number that fails to parse or validate.
                target.confirmButton.setText(R.string.login_confirm);
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);

        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'",
                Button.class);
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Editable phoneNumberEditable = target.phoneNumberEditText.getText();
                if (phoneNumberEditable == null) {
                    // The lowercased SMS method name is slotted into the empty-input message.
                    target.phoneNumberEdit.setError(target.getString(R.string.login_edit_empty,
                            target.getString(R.string.profile_login_method_sms).toLowerCase()));
                    return;
                }

                String phoneNumber = phoneNumberEditable.toString().trim();
                if (phoneNumber.isEmpty()) {
                    target.phoneNumberEdit.setError(target.getString(R.string.login_edit_empty,
                            target.getString(R.string.profile_login_method_sms).toLowerCase()));
                    return;
                }

                // E.164 gives a compact form with a plus sign and country code and no spacing for
                // the stored value, while the button label uses the spaced international form.
                String phoneNumberFormatted = target.formatPhoneNumber(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                if (phoneNumberFormatted == null || phoneNumberFormatted.isEmpty()) {
                    target.phoneNumberEdit.setError(target.getString(R.string.login_edit_incorrect,
                            target.getString(R.string.profile_login_method_sms).toLowerCase()));
                    return;
                }

                target.phoneNumberEdit.setErrorEnabled(false);
                // Stored before dismiss so the value is in place once the dialog closes; on every
                // error path the field keeps its previous value.
                target.phoneNumber = phoneNumberFormatted;
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ((TextView) phoneNumberEditTextView).removeTextChangedListener(phoneNumberTextWatcher);
        phoneNumberTextWatcher = null;
        phoneNumberEditTextView = null;

        // The click listener is removed from the kept view; the dialog's own view fields are left
        // as they are.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
