package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentCallbacks2;

import com.galvilio.globalis.App;
import com.galvilio.globalis.activities.HomeActivity;

import app.chat.ChatManager;
import app.socket.ConnectionState;
import app.socket.SocketManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ChatServer;
import server.ServerState;

/**
 * The background rule: 90 s after the UI is hidden the socket disconnects unless a chat runs, and
 * a screen coming back reconnects. The monitor's java.util.Timer runs on the wall clock, which
 * Robolectric does not drive: the test reads the task it scheduled and runs it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMonitorTest {

    /** The one task waiting in a Timer (its queue is private; the pom opens java.util to tests). */
    static TimerTask scheduledTask(Timer timer) throws ReflectiveOperationException {
        // Both "queue" fields are private JDK names; a JDK that renames them makes this throw
        // NoSuchFieldException.
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Field tasksField = queue.getClass().getDeclaredField("queue");
        tasksField.setAccessible(true);
        // The task array keeps its first task at index 1 and leaves index 0 unused, so with one
        // task scheduled, index 1 holds it.
        return ((TimerTask[]) tasksField.get(queue))[1];
    }

    @Test
    public void ninetySecondsAfterTheUiIsHiddenTheSocketDisconnectsAndComingBackReconnects() throws Exception {
        ChatServer server = ServerState.start();
        try {
            ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
            ServerState.await("connected", () -> SocketManager.getInstance().state == ConnectionState.CONNECTED);

            screen.pause().stop();
            // Taken just before the UI is hidden, so the task's time is measured from here; the
            // 1000 ms tolerance covers the time between.
            long hidden = System.currentTimeMillis();
            App.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            Timer timer = BackgroundMonitor.getInstance().inactivityTimer;
            TimerTask task = scheduledTask(timer);
            // Cancelled so the timer's own thread never runs the task; the test runs it at the
            // point it chooses.
            timer.cancel();
            assertEquals(90000, task.scheduledExecutionTime() - hidden, 1000);
            // Until the task runs, the socket stays connected.
            assertEquals(ConnectionState.CONNECTED, SocketManager.getInstance().state);

            task.run();
            assertEquals(ConnectionState.DISCONNECTED, SocketManager.getInstance().state);

            screen.restart().resume();
            ServerState.await("reconnected", () -> SocketManager.getInstance().state == ConnectionState.CONNECTED);
        } finally {
            server.stop();
        }
    }

    @Test
    public void whileAChatRunsHidingTheUiSchedulesNoDisconnect() throws Exception {
        ChatServer server = ServerState.start();
        ChatManager chat = ChatManager.getInstance();
        try {
            ServerState.connect();
            // Setting the state directly stands in for a running chat. ChatManager is a shared
            // instance, so finally sets it back to IDLE for later tests.
            chat.state = ChatManager.ChatState.CHAT;

            App.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

            // No timer is created at all.
            assertNull(BackgroundMonitor.getInstance().inactivityTimer);
        } finally {
            chat.state = ChatManager.ChatState.IDLE;
            server.stop();
        }
    }
}
