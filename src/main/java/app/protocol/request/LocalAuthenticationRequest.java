/*
 * Drives account authentication in three modes, code request, log-in and log-out, chosen by flags
 * on one request object. The payload always carries all three flags and adds contact details and
 * credentials only for the modes that use them. The reply handler checks the mode's success flag,
 * throws InternalServerException on failure, and updates UserSession on success.
 */
package app.protocol.request;

import com.galvilio.globalis.misc.exceptions.InternalServerException;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("WeakerAccess")
public class LocalAuthenticationRequest extends ServerRequest {
    public boolean logIn = false;
    public boolean logOut = false;
    public boolean requestCode = false;

    public String method;
    public String subMethod;
    public String phoneNumber;
    public String emailAddress;
    public String accessCode;
    public String accessToken;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Always add operation data fields
        data.put("logIn", logIn);
        data.put("logOut", logOut);
        data.put("requestCode", requestCode);

        // Method and optional sub-method
        if (method != null) {
            data.put("method", method);
        }
        if (subMethod != null) {
            data.put("subMethod", subMethod);
        }

        // Add phone/e-mail address when requesting a verification code or logging in
        if (requestCode || logIn) {
            if (phoneNumber != null) {
                data.put("phoneNumber", phoneNumber);
            }
            if (emailAddress != null) {
                data.put("emailAddress", emailAddress);
            }
        }

        // Add access code or token for login
        if (logIn) {
            if (accessCode != null) {
                data.put("accessCode", accessCode);
            }
            if (accessToken != null) {
                data.put("accessToken", accessToken);
            }
        }

        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Handle response
        if (requestCode) {
            if (!response.optBoolean("codeSent", false)) {
                // Throwing here makes processResponse call fail, so the listener and the promise
                // receive the error.
                throw new InternalServerException("Code not sent");
            }
        } else if (logIn) {
            if (!response.optBoolean("loggedIn", false)) {
                throw new InternalServerException("Failed to login");
            }
            UserSession.setAuthenticated(true);
            UserSession.registered = true;
        } else if (logOut) {
            if (!response.optBoolean("loggedOut", false)) {
                throw new InternalServerException("Failed to logout");
            }
            UserSession.setAuthenticated(false);
        }

        return completedFuture(null);
    }

    /**
     * Switching to a different method clears subMethod, while setting the same method keeps it; a
     * null value throws NullPointerException because equals is called on it.
     */
    public void setMethod(String value) {
        // Only do something if value is different from stored one
        if (value.equals(this.method)) {
            return;
        }

        // Store new authentication method and reset sub-method
        this.method = value;
        this.subMethod = null;
    }

    @Override
    public String getRequestName() {
        return "localAuthentication";
    }
}
