/*
 * Cancels the notification with id 1 when the service is created and again when it is destroyed.
 * Binding returns a binder that exposes no methods, and a start request does nothing except ask to
 * be kept running.
 */
package com.galvilio.globalis.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ClearNotificationService extends Service {

    public NotificationManager notificationManager;
    public final IBinder binder = new LocalBinder(this);

    public ClearNotificationService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, and that runs
        // onCreate again, which cancels notification 1 again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // getSystemService may return null when the service is unavailable, so both cancel calls
        // are guarded.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clear notifications
        if(notificationManager != null) { notificationManager.cancel(1); }
    }

    @Override
    public void onDestroy() {
        if(notificationManager != null) { notificationManager.cancel(1); }
    }

    // Binder handed out to clients that bind to this service
    public class LocalBinder extends Binder {
        public LocalBinder(Service service){}
    }
}
