/*
 * Asks the server to remove a match by its numeric id; a null id throws NullPointerException,
 * which fails the request before anything is emitted.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;

@SuppressWarnings("WeakerAccess")
public class MatchRemoveRequest extends ServerRequest {
    public Long matchId;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Validate
        if (matchId == null) {
            throw new NullPointerException("No match id available");
        }

        // Set match id
        data.put("matchId", matchId);
        return data;
    }

    @Override
    public String getRequestName() {
        return "matchRemove";
    }
}
