/*
 * Reports a user, optionally with chat, screenshot and reason, each added to the payload only when
 * set.
 */
package app.protocol.request;

import com.galvilio.globalis.App;

import app.core.json.SafeJsonObject;

import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class UserReportRequest extends ServerRequest {
    public String targetUserIdentifier;
    public String chatIdentifier;
    public String screenshot;
    public String reason;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Build
        if (chatIdentifier != null) {
            data.put("chatIdentifier", chatIdentifier);
        }
        if (targetUserIdentifier != null) {
            data.put("targetUserIdentifier", targetUserIdentifier);
        }
        if (screenshot != null) {
            data.put("screenshot", screenshot);
        }
        if (reason != null) {
            data.put("reason", reason);
        }

        // Set app-wide flag when a report is built
        Objects.requireNonNull(App.getInstance()).userReported = true;
        return data;
    }

    @Override
    public String getRequestName() {
        return "userReport";
    }
}
