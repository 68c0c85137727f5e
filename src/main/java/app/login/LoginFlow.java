/*
 * Runs the code-based login dialogs for a fragment. The constructor shows a phone or e-mail
 * request dialog, and its dismissal calls sendCode. sendCode starts Firebase phone verification or
 * asks the server to send a code, then showCodeDialog opens code entry. Dismissing that dialog
 * calls submitCode, which either signs in with Firebase and sends the ID token to the server or
 * sends the code directly. progressDialog and codeDialog are shared across these steps.
 */
package app.login;

import timber.log.Timber;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.galvilio.globalis.dialogs.ProgressDialog;
import com.galvilio.globalis.misc.exceptions.InvalidInputException;
import com.galvilio.globalis.misc.login.dialogs.CodeLoginDialog;
import com.galvilio.globalis.misc.login.dialogs.EmailRequestDialog;
import com.galvilio.globalis.misc.login.dialogs.SmsRequestDialog;
import com.galvilio.strangerschat.R;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import app.avatar.ProfileDialogFragment;
import app.protocol.request.LocalAuthenticationRequest;
import app.protocol.request.ServerRequest;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class LoginFlow {
    public ProgressDialog progressDialog;
    public CodeLoginDialog codeDialog;
    public byte loginMethod;
    public Fragment fragment;
    
    // loginMethod: 1 = SMS code, 2 = e-mail code, 3 = Firebase phone verification
    public LoginFlow(Fragment fragment, byte loginMethod) {
        this.fragment = fragment;
        this.loginMethod = loginMethod;
        // Methods 1 and 3 share the phone number dialog, and method 3 also makes Firebase send its
        // SMS in the app's language. Any other value shows no dialog, so nothing further happens.
        if(loginMethod == 1 || loginMethod == 3) {
            if(loginMethod == 3) {
                FirebaseAuth.getInstance().useAppLanguage();
            }
            
            SmsRequestDialog smsRequestDialog = new SmsRequestDialog();
            smsRequestDialog.showSafely(fragment.getChildFragmentManager());
            smsRequestDialog.dismissListener = (dismissedDialog) -> onSmsRequested(smsRequestDialog, dismissedDialog);
        } else if(loginMethod == 2) {
            EmailRequestDialog emailRequestDialog = new EmailRequestDialog();
            emailRequestDialog.showSafely(fragment.getChildFragmentManager());
            emailRequestDialog.dismissListener = (dismissedDialog) -> onEmailRequested(emailRequestDialog, dismissedDialog);
        }
    }
    
    public void onSmsRequested(SmsRequestDialog dialog, ProfileDialogFragment dismissedDialog) {
        String phoneNumber = dialog.phoneNumber;
        // A null number ends the flow with no request sent.
        if(phoneNumber == null) return;
        sendCode(phoneNumber);
    }

    public void onEmailRequested(EmailRequestDialog dialog, ProfileDialogFragment dismissedDialog) {
        String emailAddress = dialog.emailAddress;
        if(emailAddress == null) return;
        sendCode(emailAddress);
    }

    /**
     * Reopens the code dialog carrying the error and a cleared code. If no code dialog exists yet,
     * the error is not shown and only the progress dialog closes.
     */
    public void showError(Exception error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (codeDialog != null) {
            codeDialog.error = error;
            codeDialog.code = null;
            codeDialog.showSafely(fragment.getChildFragmentManager());
        }
    }

    /**
     * Same as showError, with the error taken from the failed task.
     */
    public void showTaskError(Task<?> task) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (codeDialog != null) {
            codeDialog.error = task.getException();
            codeDialog.code = null;
            codeDialog.showSafely(fragment.getChildFragmentManager());
        }
    }
    
    /**
     * On success, asks Firebase for the user's ID token, where false reuses a cached token while
     * it is still valid, and continues in onCredentialSignedIn. A failed task, or any exception
     * while reading the result, falls through to the error path.
     */
    public void onSignInResult(Task task) {
        Exception error = task.getException();
        if (task.isSuccessful()) {
            Timber.d("Firebase Auth - signInWithCredential:success");
            try {
                FirebaseUser user = Objects.requireNonNull(((AuthResult) task.getResult()).getUser());
                user.getIdToken(false)
                        .addOnCompleteListener(Objects.requireNonNull(fragment.getActivity()), this::onCredentialSignedIn);
                return;
            } catch (Exception e) {
                error = e;
            }
        }
        // An invalid verification code arrives as FirebaseAuthInvalidCredentialsException and is
        // shown as InvalidInputException without logging. Other errors are logged.
        if (error instanceof FirebaseAuthInvalidCredentialsException) {
            error = new InvalidInputException();
        } else {
            Timber.w(error);
        }
        Exception finalError = error;
        Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> showError(finalError));
    }
    
    /**
     * Sends the Firebase ID token to the server as a "firebase" login, and CodeSendCallback
     * handles the reply. A failed token task reopens the code dialog with its error.
     */
    public void onCredentialSignedIn(Task tokenTask) {
        if (!tokenTask.isSuccessful()) {
            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> showTaskError(tokenTask));
            return;
        }

        Timber.d("Firebase Auth - signInWithCredential:id-token");
        LocalAuthenticationRequest request = new LocalAuthenticationRequest();
        request.logIn = true;
        request.setMethod("firebase");
        request.accessToken = ((GetTokenResult) tokenTask.getResult()).getToken();
        request.listener = new CodeSendCallback(this);
        request.send();
    }

    /**
     * Replaces any open progress dialog with a please-wait one so only one is shown, then signs in
     * on Firebase. The result returns to onSignInResult on the activity.
     */
    public final void signInWithPhone(PhoneAuthCredential credential) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.newInstance(fragment.getString(R.string.pleasewait));
        progressDialog.showSafely(fragment.getChildFragmentManager());
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(Objects.requireNonNull(fragment.getActivity()), this::onSignInResult);
    }
    
    /**
     * Shows a sending progress dialog and requests a login code for the entered phone number or
     * e-mail address.
     */
    public final void sendCode(final String phoneNumberOrEmail) {
        progressDialog = ProgressDialog.newInstance(fragment.getString(R.string.login_code_sending));
        progressDialog.showSafely(Objects.requireNonNull(fragment.getChildFragmentManager()));
        if(loginMethod == 3) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Firebase can verify the number without code entry. In that case an open code
                // dialog is closed and sign-in continues directly.
                @Override public void onVerificationCompleted(PhoneAuthCredential credential) {
                    Timber.d("Firebase Auth - onVerificationCompleted: %s", credential);
                    if(codeDialog != null)
                        codeDialog.dismiss();
                    signInWithPhone(credential);
                }
                @Override public void onVerificationFailed(FirebaseException e) {
                    Timber.w(e);
                    Objects.requireNonNull(fragment.getActivity()).runOnUiThread(this::showUnknownError);
                }
                // The code dialog is keyed by verificationId rather than the number, because
                // submitCode builds the credential from it.
                @Override public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    Timber.d("Firebase Auth - onCodeSent: %s", verificationId);
                    Objects.requireNonNull(fragment.getActivity()).runOnUiThread(progressDialog::dismiss);
                    showCodeDialog(LoginFlow.this, verificationId);
                }
                
                public void showUnknownError() {
                    progressDialog.dismiss();
                    progressDialog = null;
                    Context context = fragment.getContext();
                    if(context != null) {
                        StyleableToast toast = StyleableToast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_LONG, R.style.Toast_Error);
                        toast.show();
                    }
                }
            };
            Activity activity = Objects.requireNonNull(fragment.getActivity());

            // 60 seconds is how long Firebase waits for automatic SMS retrieval, and the callbacks
            // are bound to the activity.
            PhoneAuthProvider.getInstance(auth).verifyPhoneNumber(phoneNumberOrEmail, 60L, timeUnit, activity, callbacks);
        } else {
            LocalAuthenticationRequest request = new LocalAuthenticationRequest();
            request.requestCode = true;
            if(loginMethod == 1) {
                request.phoneNumber = phoneNumberOrEmail;
                request.setMethod("sms");
            } else if(loginMethod == 2) {
                request.emailAddress = phoneNumberOrEmail;
                request.setMethod("email");
            } else {
                // A loginMethod outside 1 to 3 throws here; the constructor shows no dialog for
                // such values.
                throw new IllegalStateException("Unexpected method");
            }
            request.listener =  new ServerRequest.Listener() {
                @Override
                public void onSuccess() {
                    // The progress dialog is dismissed and the code dialog opened in two separate
                    // UI-thread posts, run in that order. Here the code dialog is keyed by the
                    // number or address itself.
                    Objects.requireNonNull(fragment.getActivity()).runOnUiThread(progressDialog::dismiss);
                    Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> showCodeDialog(LoginFlow.this, phoneNumberOrEmail));
                }

                @Override
                public void onFailure(Exception error) {
                    // A failed code request only closes the progress dialog and shows an error
                    // toast. No code dialog opens, so the flow ends.
                    Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> {
                        progressDialog.dismiss();
                        progressDialog = null;
                        Context context = fragment.getContext();
                        if(context != null) {
                            StyleableToast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_LONG, R.style.Toast_Error).show();
                        }
                    });
                }
            };
            request.send();
        }
    }

    /**
     * loginCode is the Firebase verification ID for method 3 and the phone number or address
     * otherwise. The dismiss listener hands it to submitCode.
     */
    public static void showCodeDialog(LoginFlow flow, String loginCode) {
        flow.codeDialog = CodeLoginDialog.newInstance(flow.loginMethod);
        flow.codeDialog.showSafely(flow.fragment.getChildFragmentManager());
        flow.codeDialog.dismissListener = (dismissedDialog) -> flow.submitCode(loginCode, dismissedDialog);
    }

    public void submitCode(String phoneNumberOrEmail, ProfileDialogFragment dismissedDialog) {
        // A null code ends the flow with nothing sent.
        String code = codeDialog.code;
        if (code == null) return;
        if (loginMethod == 3) {
            // Here phoneNumberOrEmail holds the verification ID from onCodeSent, paired with the
            // typed code.
            signInWithPhone(PhoneAuthProvider.getCredential(phoneNumberOrEmail, code));
        } else {
            progressDialog = ProgressDialog.newInstance(fragment.getString(R.string.pleasewait));
            progressDialog.showSafely(fragment.getChildFragmentManager());

            LocalAuthenticationRequest request = new LocalAuthenticationRequest();
            request.logIn = true;
            request.setMethod("code");

            // In this branch loginMethod is never 3, so the flag is true only for SMS. E-mail gets
            // subMethod "email" and the address field.
            boolean validPhoneNumber = loginMethod == 1 || loginMethod == 3;
            request.subMethod = validPhoneNumber ? "sms" : "email";
            if (validPhoneNumber) {
                request.phoneNumber = phoneNumberOrEmail;
            } else if (loginMethod == 2) {
                request.emailAddress = phoneNumberOrEmail;
            }
            request.accessCode = code;

            // CodeLoginCallback handles the server's reply to the code login.
            request.listener = new CodeLoginCallback(this);
            request.send();
        }
    }
}
