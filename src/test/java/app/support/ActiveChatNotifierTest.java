/*
 * Checks the ongoing-chat notification. Setting up DiscoverActivity must ask for
 * ClearNotificationService. A UI-hidden trim while ChatManager is in a chat must post ongoing
 * notification 1, and creating the service must remove it. The finally block resets the
 * singleton's state and match info so later tests start idle.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.galvilio.globalis.App;
import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.services.ClearNotificationService;

import app.chat.ChatManager;
import app.core.ui.ErrorDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ChatServer;
import server.ServerState;

/** The ongoing-chat notification: posted while a chat runs with the UI hidden, cleared by the service. */
@RunWith(RobolectricTestRunner.class)
public class ActiveChatNotifierTest {

    @Test
    public void hidingTheUiDuringAChatPostsTheOngoingNotificationAndTheServiceClearsIt() throws Exception {
        ChatServer server = ServerState.start();
        ChatManager chat = ChatManager.getInstance();
        try {
            App app = App.getInstance();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            ActivityController<DiscoverActivity> screen = Robolectric.buildActivity(DiscoverActivity.class).setup();
            // Robolectric only records the service start without creating the service, which is
            // why the test creates it itself further down.
            assertEquals(ClearNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            ErrorDetails match = new ErrorDetails();
            // The state and match info are set directly on the singleton instead of coming from a
            // real match.
            match.chatType = 2;
            chat.matchInfo = match;
            chat.state = ChatManager.ChatState.CHAT;

            screen.pause().stop();
            // Calling onTrimMemory with this level gives the app the signal the system sends when
            // none of its UI is visible.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

            Notification posted = shadowOf(notifications).getNotification(1);
            assertNotNull(posted);
            // The ongoing flag must be set, so the notification cannot be swiped away.
            assertNotEquals(0, posted.flags & Notification.FLAG_ONGOING_EVENT);

            // Creating the service runs its onCreate; the notification with id 1 must be gone
            // right after.
            Robolectric.buildService(ClearNotificationService.class).create();
            assertNull(shadowOf(notifications).getNotification(1));
        } finally {
            chat.state = ChatManager.ChatState.IDLE;
            chat.matchInfo = null;
            server.stop();
        }
    }
}
