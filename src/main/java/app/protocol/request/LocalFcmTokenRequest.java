/*
 * Sends the push messaging token to the server; a null token throws before anything is emitted.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;

@SuppressWarnings("WeakerAccess")
public class LocalFcmTokenRequest extends ServerRequest {
    public String token;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        SafeJsonObject data = new SafeJsonObject();

        if (token == null) {
            throw new NullPointerException("Token is null");
        }

        data.put("token", token);
        return data;
    }

    @Override
    public String getRequestName() {
        return "localFCMToken";
    }
}
