package com.galvilio.globalis.services.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** A push token the messaging service receives while the user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    @Test
    public void aNewTokenWhileLoggedInReachesTheServer() throws Exception {
        ChatServer server = ServerState.start();
        try {
            String userId = ServerState.storeAccount(server);
            ServerState.connect();

            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token");
            Robolectric.buildService(AppFirebaseMessagingService.class, intent).create().startCommand(0, 1);

            ServerState.await("the server holds the token", () -> "new-token".equals(ServerState.fcmToken(server, userId)));
            assertEquals("new-token", ServerState.fcmToken(server, userId));
        } finally {
            server.stop();
        }
    }
}
