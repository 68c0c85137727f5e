/*
 * Checks that the device's push token reaches the local server's record for the logged-in user,
 * both when the messaging service is handed a new token and when a login completes. Each test
 * starts its own ChatServer, stores an account, and polls the server until the token appears,
 * stopping the server in finally.
 */
package com.galvilio.globalis.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.socket.SocketManager;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The push token reaching the server: after a login, and when the messaging service receives a new one. */
@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    @Test
    public void aNewTokenWhileLoggedInReachesTheServer() throws Exception {
        ChatServer server = ServerState.start();
        try {
            String userId = ServerState.storeAccount(server);
            ServerState.connect();

            // The intent has the shape of a new-token delivery from the messaging framework, and
            // startCommand passes it to the service.
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token");
            Robolectric.buildService(AppFirebaseMessagingService.class, intent).create().startCommand(0, 1);

            // The token reaches the server asynchronously over the app's socket, so the test polls
            // for it.
            ServerState.await("the server holds the token", () -> "new-token".equals(ServerState.fcmToken(server, userId)));
            assertEquals("new-token", ServerState.fcmToken(server, userId));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLoginSendsThePushTokenToTheServer() throws Exception {
        ChatServer server = ServerState.start();
        try {
            String userId = ServerState.storeAccount(server);
            shadowOf(Looper.getMainLooper()).idle(); // start-up's token task answers
            // Work that the connection's promise runs keeps the login from counting as up for a while
            SocketManager.getInstance().connect().thenRun(() -> LockSupport.parkNanos(300_000_000L));

            // The token task has already finished, since start-up's work ran on the idle above, so
            // getResult returns at once.
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            ServerState.await("the server holds the token", () -> token.equals(ServerState.fcmToken(server, userId)));
        } finally {
            server.stop();
        }
    }
}
