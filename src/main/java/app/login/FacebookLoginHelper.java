package app.login;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.galvilio.globalis.dialogs.ProgressDialog;
import com.galvilio.strangerschat.R;

import app.protocol.request.LocalAuthenticationRequest;
import app.protocol.request.ServerRequest;

import io.github.muddz.styleabletoast.StyleableToast;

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

    public CallbackManager callbackManager;
    public boolean loginInProgress = false;


    public FacebookLoginHelper(Fragment fragment) {
        this.fragment = fragment;
        callbackManager = CallbackManager.Factory.create();
        // Register the login callback with the callback manager
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginListener(this));
    }


    /**
     * Shows a progress dialog, then sends a facebook-method login request with the given token.
     */
    public final void startLogin(String accessToken) {
        // Read by the profile screen when the login's answer arrives; cleared once it is handled
        loginInProgress = true;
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
                // Responses arriving after the fragment is gone are dropped.
                if (fragment == null){
                    return;
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }

                // Server callbacks may arrive off the UI thread, so dialog and toast work is
                // posted back to it.
                activity.runOnUiThread(() -> {
                    loginInProgress = false;
                    // Hide progress dialog
                    progressDialog.dismissAllowingStateLoss();

                    // Show toast with error message
                    String errorMessage = activity.getString(R.string.error_unknown);
                    StyleableToast.makeText(activity, errorMessage, Toast.LENGTH_LONG, R.style.Toast_Error).show();
                });
            }

            @Override
            public void onSuccess() {
                if (fragment == null){
                    return;
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    loginInProgress = false;
                    // Hide progress dialog
                    progressDialog.dismissAllowingStateLoss();
                });
            }
        };

        // Send request
        request.send();
    }

}
