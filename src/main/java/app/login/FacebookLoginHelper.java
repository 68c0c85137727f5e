package app.login;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.internal.c0;
import com.facebook.internal.d_2;
import com.facebook.login.s;
import com.galvilio.globalis.dialogs.ProgressDialog;
import com.galvilio.strangerschat.R;

import app.protocol.request.LocalAuthenticationRequest;
import app.protocol.request.ServerRequest;

import f.d.f_2;
import f.i.a.g_2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Registers a Facebook login callback and sends the resulting token to the server.
 */
public class FacebookLoginHelper {

    /**
     * Permissions requested at login; public_profile and email are basic, the rest need extra
     * approval.
     */
    public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_birthday", "user_gender", "email");

    public Fragment fragment;

    public f_2 callbackManager;
    public boolean loginInProgress = false;


    public FacebookLoginHelper(Fragment fragment) {
        this.fragment = fragment;
        callbackManager = new d_2();
        // Register the login callback with the callback manager
        com.facebook.login.v loginManager = com.facebook.login.v.a();
        f_2 manager = callbackManager;
        FacebookLoginListener listener = new FacebookLoginListener(this);
        // Only the d_2 implementation keeps the request-code map used below, so any other manager
        // is rejected.
        if (!(manager instanceof d_2)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        d_2 managerImpl = (d_2) manager;
        // The callback is keyed by the Login request code, so results for other request codes
        // never reach it.
        int requestCode = d_2.b.Login.toRequestCode();
        s callback = new s(loginManager, listener);
        c0.d(callback, "callback");
        managerImpl.a.put(requestCode, callback);
    }


    /**
     * Shows a progress dialog, then sends a facebook-method login request with the given token.
     */
    public final void startLogin(String accessToken) {
        // Show progress dialog until authentication is complete
        ProgressDialog progressDialog = ProgressDialog.newInstance(Objects.requireNonNull(fragment).getString(R.string.pleasewait));
        progressDialog.showSafely(Objects.requireNonNull(fragment).getChildFragmentManager());

        // Send authentication request to server
        LocalAuthenticationRequest request = new LocalAuthenticationRequest();
        request.logIn = true;
        request.setMethod("facebook");
        request.accessToken = accessToken;

        // Set callbacks for server response handling
        request.listener = new ServerRequest.Listener() {
            @Override
            public void onFailure(final Exception e) {
                // Responses arriving after the fragment is gone or paused are dropped, which
                // leaves the progress dialog open.
                if (fragment == null || !fragment.isResumed()){
                    return;
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }

                // Server callbacks may arrive off the UI thread, so dialog and toast work is
                // posted back to it.
                activity.runOnUiThread(() -> {
                    // Hide progress dialog
                    progressDialog.dismiss();

                    // Show toast with error message
                    String errorMessage = activity.getString(R.string.error_unknown);
                    new g_2(activity, errorMessage, Toast.LENGTH_LONG, R.style.Toast_Error).b();
                });
            }

            @Override
            public void onSuccess() {
                if (fragment == null || !fragment.isResumed()){
                    return;
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // Hide progress dialog
                    progressDialog.l();
                });
            }
        };

        // Send request
        request.send();
    }

}
