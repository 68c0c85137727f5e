/*
 * Wires CodeLoginDialog's views to its fields and attaches its behaviour: a text watcher that
 * clears the field error on every edit, and a confirm handler that accepts exactly six digits. The
 * constructor does all the binding in one pass. unbind detaches both listeners and drops the
 * references kept for that purpose.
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

public class CodeLoginDialog_ViewBinding implements Unbinder {
    public TextWatcher loginCodeTextWatcher;
    public View loginCodeEditTextView;
    public View confirmButtonView;

    public CodeLoginDialog_ViewBinding(CodeLoginDialog target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);

        target.loginCodeEdit = Utils.findRequiredViewAsType(source, R.id.loginCodeEdit, "field 'loginCodeEdit'",
                TextInputLayout.class);

        View view;
        // findRequiredView fails with an error naming the quoted description if the layout lacks
        // this id.
        view = Utils.findRequiredView(source, R.id.loginCodeEditText, "field 'loginCodeEditText' and method 'loginCodeChanged'");
        target.loginCodeEditText = Utils.castView(view, R.id.loginCodeEditText, "field 'loginCodeEditText'",
                TextInputEditText.class);
        loginCodeEditTextView = view;
        loginCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, even one that leaves the code wrong, hides the error until the next
                // confirm.
                target.loginCodeEdit.setErrorEnabled(false);
            }
        };
        ((TextView) view).addTextChangedListener(loginCodeTextWatcher);

        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'",
                Button.class);
        confirmButtonView = view;
        // The debouncing listener filters out a quick second tap on the button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Editable codeEditable = target.loginCodeEditText.getText();
                if (codeEditable == null) {
                    target.loginCodeEdit.setError(target.getString(R.string.login_code_incorrect));
                    return;
                }

                String code = codeEditable.toString().trim();
                // Trimming comes first, so surrounding spaces are accepted: " 012345 " becomes
                // 012345 and passes, while 12345 or 01234a fail.
                if (code.isEmpty() || !code.matches("^[0-9]{6}$")) {
                    target.loginCodeEdit.setError(target.getString(R.string.login_code_incorrect));
                    return;
                }

                // The code is stored before dismiss, so it is already set by the time the dialog
                // closes.
                target.loginCodeEdit.setErrorEnabled(false);
                target.code = code;
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ((TextView) loginCodeEditTextView).removeTextChangedListener(loginCodeTextWatcher);
        loginCodeTextWatcher = null;
        loginCodeEditTextView = null;

        // Both listeners are removed before the kept view references are nulled; the target's own
        // fields keep their views.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
