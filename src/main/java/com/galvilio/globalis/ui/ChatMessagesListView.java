/*
 * A ListView that, while fading is enabled, fades to fully transparent two seconds after the last
 * touch or scroll and returns to full opacity on the next one. Every intercepted touch and every
 * scroll change goes through restartFadeTimer, which keeps one pending fade on a main-thread
 * Handler. When the timer fires, fadeOut sets the intercepting flag and starts a two-second alpha
 * animation. The flag marks the faded state, so fading and restoring each happen only once per
 * cycle.
 */
package com.galvilio.globalis.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import timber.log.Timber;

/**
 * Custom impl of {@link ListView} which fades out after a while without
 * touch or scroll and becomes visible again when touched or scrolled.
 */
public class ChatMessagesListView extends ListView {

    public boolean fadingEnabled = false;
    public boolean intercepting;
    public Runnable fadeRunnable = this::fadeOut;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ChatMessagesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void fadeOut() {
        // Returning early here keeps a second timer firing on an already faded list from
        // restarting the animation.
        if (intercepting) return;
        setInterceptingTouch(true);
        animate().cancel();
        if (getAlpha() != 0) {
            animate().alpha(0).setDuration(2000).start();
        }
    }

    public final void restartFadeTimer() {
        // Opacity is restored only if the list had faded, so ordinary touches on a visible list do
        // not cancel animations or reset alpha.
        if (intercepting) {
            setInterceptingTouch(false);
            animate().cancel();
            setAlpha(1.0f);
        }
        if (fadingEnabled) {
            // Removing the pending callback first keeps at most one fade queued, so each event
            // pushes the deadline back. For example, scrolls at 0 s and 1.5 s make the fade start
            // at 3.5 s.
            handler.removeCallbacks(fadeRunnable);
            handler.postDelayed(fadeRunnable, 2000);
        }
    }

    private void setInterceptingTouch(boolean intercepting) {
        this.intercepting = intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The timer is restarted before the event is passed on, so a faded list reappears on the
        // first touch.
        restartFadeTimer();
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        restartFadeTimer();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setFadingEnabled(boolean status) {

        Timber.i("FADING STATUS: %s", status);

        fadingEnabled = status;
    }
}
