/*
 * Tracks one outgoing message that is waiting for an acknowledgement: its future, its creation
 * time and a daemon timer that fires after 7000 ms. The static map, keyed by message id, is shared
 * with SocketManager. emit adds entries to it, onMessage removes and completes them when an
 * acknowledgement arrives, and disconnect times out every entry. On timeout an entry removes
 * itself and fails its future with a SilentException.
 */
package app.socket;

import com.galvilio.globalis.misc.exceptions.SilentException;

import app.core.json.SafeJsonObject;

import java8.util.concurrent.CompletableFuture;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import static timber.log.Timber.v;

public class PendingEmit {
    /**
     * Concurrent because timer threads remove entries while other threads add, look up and iterate
     * them.
     */
    public static ConcurrentHashMap<String, PendingEmit> pendingEmits = new ConcurrentHashMap<>();
    public Date createdAt = new Date();
    public CompletableFuture<SafeJsonObject> future = new CompletableFuture<>();
    public Timer timeoutTimer;
    public String messageId;
    public String eventName;

    public PendingEmit(String messageId, String eventName) {
        this.messageId = messageId;
        this.eventName = eventName;

        // Capitalises the event's first letter, so "chatMessage" gives "ChatMessageEmitTimeout".
        // An empty event name throws StringIndexOutOfBoundsException here.
        String timerName = this.eventName.substring(0, 1).toUpperCase() +
                this.eventName.substring(1) + "EmitTimeout";
        // Each pending emit has its own daemon timer thread, so it never keeps the JVM from
        // exiting.
        timeoutTimer = new Timer(timerName, true);
        timeoutTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // The entry leaves the map before the future fails, so a late
                        // acknowledgement finds nothing and is logged as unknown.
                        pendingEmits.remove(PendingEmit.this.messageId);
                        onTimeout();
                    }
                },
                7000L
        );
    }

    /**
     * After the first call, timer and future are both null, so a later call, such as a timer
     * racing with disconnect, only logs again.
     */
    public synchronized void onTimeout() {
        // Cancel timeout task
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // Log timeout error
        long timeoutTime = new Date().getTime() - createdAt.getTime();
        StringBuilder time = new StringBuilder();
        // For example, 450 ms elapsed gives "450ms" and 7003 ms gives "7.00s"; the default locale
        // may write a comma instead.
        if (timeoutTime < 1000) {
            time.append(timeoutTime).append("ms");
        } else {
            time.append(String.format(Locale.getDefault(), "%.2f", ((double)timeoutTime) / 1000));
            time.append("s");
        }
        v("Message '%s' acknowledgement timeout (in %s)", this.eventName, time.toString());

        // Complete completable future
        if (future != null) {
            Exception ex = new SilentException("Emit acknowledgement timeout");
            future.completeExceptionally(ex);
            future = null;
        }
    }
}
