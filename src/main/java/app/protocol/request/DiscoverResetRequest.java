/*
 * Asks the server to reset discovery, sending a search flag and a chat value that is either an
 * identifier or a boolean.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;

@SuppressWarnings("WeakerAccess")
public class DiscoverResetRequest extends ServerRequest {
    public boolean search = false;
    public boolean resetChat = false;
    public String chatIdentifier;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Build
        data.put("search", search);

        // Use specified chat identifier or the reset flag
        if (resetChat && chatIdentifier != null) {
            data.put("chat", chatIdentifier);
        } else {
            data.put("chat", resetChat);
        }

        return data;
    }

    @Override
    public String getRequestName() {
        return "discoverReset";
    }
}
