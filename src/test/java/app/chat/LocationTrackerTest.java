/*
 * Checks one round trip of the device position. With the coarse-location permission granted and
 * the tracker listening, a simulated network position is sent to a test server. The test then
 * waits until the server's answer fills the session profile's location with city, region, country
 * code and coordinates. The server is stopped in a finally block, so a failed assertion does not
 * leave it running.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.galvilio.globalis.App;

import app.search.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The device position, sent to the server, comes back as the user's location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Test
    public void aPositionWithThePermissionGrantedReachesTheServerAndComesBackAsTheUsersLocation() throws Exception {
        ChatServer server = ServerState.start();
        try {
            App app = App.getInstance();
            ServerState.storeAccount(server);
            ServerState.connect();
            // Granted before startListening, so the tracker starts with the permission already in
            // place.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationTracker.sharedInstance.startListening(app);

            Location position = new Location(LocationManager.NETWORK_PROVIDER);
            position.setLatitude(41.9);
            position.setLongitude(-87.6);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(position);

            // The lambda below polls this same object, so the test expects the answer to update it
            // in place and not to swap in a new one.
            LocationInfo stored = UserSession.profile.location;
            // Waits until the city arrives; the other fields are only asserted afterwards.
            ServerState.await("the server's location", () -> "Chicago".equals(stored.city));
            assertEquals("Illinois", stored.region);
            assertEquals("US", stored.countryCode);
            assertEquals(41.9, stored.location.getLatitude(), 1e-9);
        } finally {
            // Runs whether the test passes or fails.
            server.stop();
        }
    }
}
