/*
 * Binds the e-mail request dialog's toolbar, input and confirm button to its fields. While the
 * user types, the watcher asks the dialog's validateEmailAddress for an adjusted address and, if
 * one comes back, names it on the confirm button; otherwise the button shows the plain confirm
 * text. The click handler runs the same validation on the trimmed text and shows an empty or
 * incorrect message under the field. On success it stores the adjusted address in the dialog's
 * emailAddress field and dismisses the dialog. unbind removes both listeners.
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
import com.galvilio.strangerschat.R;

public class EmailRequestDialog_ViewBinding implements Unbinder {
    public TextWatcher emailAddressTextWatcher;
    public View emailAddressEditTextView;
    public View confirmButtonView;

    public EmailRequestDialog_ViewBinding(EmailRequestDialog target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);

        target.emailAddressEdit = Utils.findRequiredViewAsType(source, R.id.emailAddressEdit, "field 'emailAddressEdit'",
                TextInputLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.emailAddressEditText, "field 'emailAddressEditText' and method 'emailAddressChanged'");
        target.emailAddressEditText = Utils.castView(view, R.id.emailAddressEditText, "field 'emailAddressEditText'",
                TextInputEditText.class);
        emailAddressEditTextView = view;
        emailAddressTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void afterTextChanged(Editable editable) {
                String emailAddress;
                // The text is read from the bound field, not from the editable passed in, and a
                // null Editable is treated like empty input.
                if (target.emailAddressEditText.getText() == null) {
                    emailAddress = null;
                } else {
                    emailAddress = target.emailAddressEditText.getText().toString();
                }

                // A non-null result from validateEmailAddress counts as valid, and the button
                // shows that value rather than the raw text. Unlike the click handler, this path
                // does not trim.
                if (emailAddress != null && !emailAddress.isEmpty()) {
                    String addressAdjusted = target.validateEmailAddress(emailAddress);
                    if (addressAdjusted != null) {
                        // Only a valid address clears the error; while the typing is invalid, an
                        // earlier error stays on screen even though the button text reverts.
                        target.emailAddressEdit.setErrorEnabled(false);
                        target.confirmButton.setText(target.getString(R.string.login_confirm_with, addressAdjusted));
                        return;
                    }
                }

                // Reached for empty text and for any address the validator rejects.
                target.confirmButton.setText(R.string.login_confirm);
            }
        };
        ((TextView) view).addTextChangedListener(emailAddressTextWatcher);

        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'",
                Button.class);
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Editable emailAddressEditable = target.emailAddressEditText.getText();
                if (emailAddressEditable == null) {
                    // The method name from resources is lowercased so it fits into the sentence of
                    // the empty-input message.
                    target.emailAddressEdit.setError(target.getString(R.string.login_edit_empty, target.getString(R.string.profile_login_method_email).toLowerCase()));
                    return;
                }

                String emailAddress = emailAddressEditable.toString().trim();
                if (emailAddress.isEmpty()) {
                    target.emailAddressEdit.setError(target.getString(R.string.login_edit_empty, target.getString(R.string.profile_login_method_email).toLowerCase()));
                    return;
                }

                // This is the same check as in the watcher, but on trimmed text, so leading or
                // trailing spaces never reach the validator.
                String emailAddressValidated = target.validateEmailAddress(emailAddress);
                if (emailAddressValidated == null) {
                    target.emailAddressEdit.setError(target.getString(R.string.login_edit_incorrect, target.getString(R.string.profile_login_method_email).toLowerCase()));
                    return;
                }

                target.emailAddressEdit.setErrorEnabled(false);
                // The stored value is the validator's adjusted form, assigned before dismiss so it
                // is set once the dialog closes.
                target.emailAddress = emailAddressValidated;
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ((TextView) emailAddressEditTextView).removeTextChangedListener(emailAddressTextWatcher);
        emailAddressTextWatcher = null;
        emailAddressEditTextView = null;

        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
