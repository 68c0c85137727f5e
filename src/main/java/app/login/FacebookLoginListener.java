/*
 * Receives the Facebook SDK's login outcome for a FacebookLoginHelper, which registers it with its
 * callback manager. A success passes the access token string to the helper's startLogin, while
 * cancel and error only log and show a styled toast.
 */
package app.login;

import android.content.Context;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.galvilio.strangerschat.R;

import io.github.muddz.styleabletoast.StyleableToast;
import timber.log.Timber;

public class FacebookLoginListener implements FacebookCallback<LoginResult> {

    public final FacebookLoginHelper owner;

    public FacebookLoginListener(FacebookLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LoginResult result) {
        Timber.i("Facebook Login: success");
        // A helper whose fragment was cleared ignores the result, so no server request is sent.
        if (owner.fragment == null) return;
        owner.startLogin(result.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        Timber.i("Facebook Login: cancelled");
        showToast(R.string.login_cancelled, R.style.Toast_Info);
    }

    @Override
    public void onError(FacebookException error) {
        Timber.w(error);
        showToast(R.string.error_unknown, R.style.Toast_Error);
    }

    public void showToast(int text, int style) {
        // No toast appears when the fragment is gone or has no context.
        Context context = owner.fragment == null ? null : owner.fragment.getContext();
        if (context != null) {
            StyleableToast.makeText(context, context.getString(text), Toast.LENGTH_LONG, style).show();
        }
    }
}
