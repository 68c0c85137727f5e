package com.galvilio.globalis;

import app.chat.UserSession;
import app.search.UserProfile;
import app.socket.CloseReason;
import app.socket.ConnectionState;
import app.socket.SocketManager;

import android.content.ComponentCallbacks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import timber.log.Timber;

/**
 * Robolectric takes this class for the manifest's App (by its name) and gives each test a new
 * application object, while the classes' static state stays. After each test the connection is
 * ended; before each App.onCreate what it sets up once per process is cleared (the earlier test's
 * threads may have touched it since), so every test's App runs onCreate whole.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        // A null instance makes the next access build a manager for this test's application.
        SocketManager.instance = null;
        clearDefaultBus();
        // The flag limits the extra bus clearing in registerComponentCallbacks to the span of
        // super.onCreate.
        creating = true;
        super.onCreate();
        creating = false;
    }

    boolean creating;

    /**
     * App installs its event bus right after registering its background monitor; a thread left by
     * the earlier test may have made a default bus while App.onCreate set up logging, so it is
     * cleared again here, just before.
     */
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Later callers (Glide, for one) register too, when the app's bus is in use.
        if (creating) clearDefaultBus();
        super.registerComponentCallbacks(callback);
    }

    /**
     * Resets EventBus's private static default, so the next getDefault builds a new bus. A renamed
     * field in the library surfaces as IllegalStateException.
     */
    static void clearDefaultBus() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * No per-test work happens before the test. All cleanup runs in afterTest and onCreate.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // A test that never used the connection leaves no manager, and this step is skipped.
        if (SocketManager.instance != null) {
            SocketManager manager = SocketManager.instance;
            manager.disconnect(CloseReason.REQUESTED);
            // A reconnect pending after the test's server stopped would reach the next test's server.
            // The connection that failed as the server stopped may still be scheduling one on its own
            // thread: the manager is left in a state that connect() refuses, and as one that never
            // connected, so that no disconnect of it schedules another.
            manager.hasConnected = false;
            manager.state = ConnectionState.CONNECTING;
            // Cancels any reconnect already scheduled. The state set above covers one scheduled
            // later.
            if (manager.reconnectTimer != null) manager.reconnectTimer.cancel();
            SocketManager.instance = null;
        }
        // User identity is static, so it is reset here or the next test would start signed in with
        // this one's profile.
        UserSession.userIdentifier = null;
        UserSession.userSecret = null;
        UserSession.registered = false;
        UserSession.authenticated = false;
        UserSession.profile = new UserProfile();
        // Removes trees the tests planted, such as the recording tree in HomeActivityTest.
        Timber.uprootAll();
    }
}
