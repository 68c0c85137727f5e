package com.galvilio.globalis.services.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import f.f.d.j.e.k.AppHelpers;
import com.google.firebase.messaging.RemoteMessage;
import app.chat.UserSession;

import timber.log.Timber;

/**
 * Both overrides only log or store values. They post no notifications themselves.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The sender is read from the message's raw extras under the "from" key.
        Timber.d("From: %s", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: %s", remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.d("Message Notification Body: %s", remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Called with a refreshed FCM token.
     */
    @Override
    public void onNewToken(String token) {
        Timber.d("Refreshed FCM token: %s", token);

        // token must not be null, because equals is called on it. A token equal to the stored one
        // is ignored, so repeated deliveries cause no further work.
        if(!token.equals(AppHelpers.pushToken)) {

            // Only act on a token that differs from the stored one
            // Save the new token then
            AppHelpers.pushToken = token;

            // The token is stored in any case, but the follow-up call runs only once the user is
            // registered.
            if(UserSession.registered) {

                AppHelpers.sendPushToken();
            }
        }

    }
}
