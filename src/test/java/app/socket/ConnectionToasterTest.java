/*
 * With a screen in front, stops the local server and waits for the lost-connection toast. It then
 * restarts a server on the same port and waits for the restored toast.
 */
package app.socket;

import android.widget.TextView;

import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.strangerschat.R;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import server.ServerState;

/** Connection toasts while a screen is in front: lost for a moment, then restored. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionToasterTest {

    /**
     * Returns the text of the latest toast's view, cast to TextView, or null while no toast has
     * been shown.
     */
    static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aDroppedConnectionShowsLostThenRestoredWhenTheServerIsBack() throws Exception {
        ChatServer server = ServerState.start();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ServerState.await("connected", () -> SocketManager.getInstance().state == ConnectionState.CONNECTED);

            server.stop();
            String lost = activity.getString(R.string.connection_lost_temp);
            // The condition is polled, so it holds once any later toast shows the lost text.
            ServerState.await("the lost toast", () -> lost.equals(latestToast()));

            // The new server takes the stopped one's port, so the app's reconnect reaches it;
            // rebinding the variable makes finally stop this server, not the dead one.
            server = ChatServer.start(URI.create(server.baseUrl()).getPort(), null);
            String restored = activity.getString(R.string.connection_restored);
            ServerState.await("the restored toast", () -> restored.equals(latestToast()));
        } finally {
            server.stop();
        }
    }
}
