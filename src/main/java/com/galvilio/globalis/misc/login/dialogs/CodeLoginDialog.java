/*
 * Dialog that asks for a six-digit login code. The login method arrives in the fragment arguments
 * and decides whether the title and helper text speak of SMS or e-mail. Click handling and error
 * clearing live in the binding class, which stores an accepted code in the code field and
 * dismisses the dialog. An exception left in the error field is shown once as a field error the
 * next time the dialog starts.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.os.Bundle;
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
import com.galvilio.globalis.misc.exceptions.InputExpiredException;
import com.galvilio.globalis.misc.exceptions.InvalidInputException;
import com.galvilio.strangerschat.R;

import java.util.Objects;

public class CodeLoginDialog extends ProfileDialogFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.loginCodeEdit)
    public TextInputLayout loginCodeEdit;

    @BindView(R.id.loginCodeEditText)
    public TextInputEditText loginCodeEditText;

    @BindView(R.id.confirmButton)
    public Button confirmButton;

    /**
     * Read from the arguments in onCreate, so the dialog must be built through newInstance;
     * without arguments, requireNonNull throws a NullPointerException.
     */
    public byte loginMethod;

    public String code;
    /**
     * Consumed by onStart: set it before the dialog starts to have a message shown under the code
     * field.
     */
    public Exception error;

    public static CodeLoginDialog newInstance(byte loginMethod) {
        Bundle args = new Bundle();
        args.putByte("loginMethod", loginMethod);

        CodeLoginDialog fragment = new CodeLoginDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginMethod = Objects.requireNonNull(getArguments()).getByte("loginMethod");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_code_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (error != null) {
            // Cleared before mapping so the message appears once and not again on a later start.
            Exception error = this.error;
            this.error = null;

            String errorStr;
            if (error instanceof InvalidInputException) {
                errorStr = getString(R.string.login_code_incorrect);
            } else if (error instanceof InputExpiredException) {
                errorStr = getString(R.string.login_code_expired);
            } else {
                errorStr = getString(R.string.error_unknown);
            }

            loginCodeEdit.setError(errorStr);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // login methods 1 and 3 deliver the code by SMS, the others by e-mail
        boolean sms = loginMethod == 1 || loginMethod == 3;

        toolbar.setTitle(getString(R.string.profile_login, getString(sms ? R.string.profile_login_method_sms : R.string.profile_login_method_email)));
        toolbar.setNavigationOnClickListener(ignored -> dismiss());

        loginCodeEdit.setHelperText(getString(R.string.login_code_helper, getString(sms ? R.string.profile_login_method_sms : R.string.profile_login_method_email)));

        // Focus goes to the code field so typing can begin at once.
        loginCodeEditText.requestFocus();
    }
}
