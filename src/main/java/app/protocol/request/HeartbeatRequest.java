package app.protocol.request;

public class HeartbeatRequest extends ServerRequest {
    /**
     * Returns heartbeat event name
     *
     * @return Event name
     */
    @Override
    public String getRequestName() {
        // Sends the default empty payload and ignores the response body.
        return "heartbeat";
    }
}
