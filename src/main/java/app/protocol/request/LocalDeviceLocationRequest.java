/*
 * Reports the device coordinates and provider to the server and applies any geo data in the reply
 * through LocationUpdateHandler.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;
import app.socket.handlers.LocationUpdateHandler;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("WeakerAccess")
public class LocalDeviceLocationRequest extends ServerRequest {
    public Double latitude;
    public Double longitude;
    public String provider;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        SafeJsonObject data = new SafeJsonObject();

        // Coordinates mandatory
        if (latitude == null || longitude == null) {
            throw new NullPointerException("Coordinates are (partially) null");
        }

        data.put("latitude", latitude);
        data.put("longitude", longitude);
        data.put("provider", provider);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Apply location
        if (response.has("geo")) {
            LocationUpdateHandler.applyLocation(response.getNestedObject("geo"));
        }

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localDeviceLocation";
    }
}
