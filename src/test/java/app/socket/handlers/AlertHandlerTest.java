/*
 * Runs server alerts through the screen in front. A second protocol client sends a friend request
 * to the stored account, which must show as the like toast. An alert pushed by the server must
 * show the unmoderated dialog, whose negative button opens DisclaimerActivity. An alert given its
 * own messageText and handled directly must show that text with the negative button gone and a
 * continue button.
 */
package app.socket.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.strangerschat.R;

import app.core.json.SafeJsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;

/** The server's alerts, shown by the screen in front as a toast or a dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlertHandlerTest {

    @Test
    public void aLikeFromOutsideTheChatShowsAsAToast() throws Exception {
        ChatServer server = ServerState.start();
        try {
            // The returned identifier is the stored account the app logs in as; it becomes the
            // friend request's target.
            String userId = ServerState.storeAccount(server);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ServerState.connect();

            // A separate client registers as another user; closeBlocking waits for its socket to
            // close, so its requests have been sent before the test waits for the toast.
            ProtocolClient other = new ProtocolClient(server.baseUrl());
            other.request("handshake", new JSONObject().put("platformUniqueIdentifier", "liker"));
            other.request("localRegistration", new JSONObject());
            other.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", userId));
            other.closeBlocking();

            ServerState.await("a toast", () -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.chat_like_received),
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theUnmoderatedNoticeDialogsGuidelinesButtonOpensTheDisclaimer() throws Exception {
        ChatServer server = ServerState.start();
        try {
            String userId = ServerState.storeAccount(server);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ServerState.connect();

            // With these values the test expects an AlertDialog carrying the unmoderated message.
            ServerState.push(server, userId, "alert", new JSONObject().put("displayType", 1).put("messageCode", 1));
            ServerState.await("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.dialog_unmoderated_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

            // The negative button is the one that must close the dialog and start
            // DisclaimerActivity.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ServerState.await("the dialog closed", () -> !dialog.isShowing());

            // getNextStartedActivity reads the intent the activity asked to start, without running
            // that activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAlertWithItsOwnTextShowsThatTextInADialogWithoutTheGuidelinesButton() throws Exception {
        ChatServer server = ServerState.start();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

            // Calling the handler directly skips the server push; idling the main looper then runs
            // any work it posted to the main thread, so the dialog exists when it is read.
            new AlertHandler().handle(new SafeJsonObject("{\"displayType\":1,\"messageCode\":5,\"messageText\":\"Be kind\"}"));
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Be kind", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // When the alert carries its own text, the negative button must be GONE and the
            // neutral button must read continue.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertEquals(activity.getString(R.string.gocontinue), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        } finally {
            server.stop();
        }
    }
}
