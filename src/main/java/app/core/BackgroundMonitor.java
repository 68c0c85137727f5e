/*
 * Tracks when the app's UI is hidden and, unless a chat is connecting or running, drops the socket
 * connection after a delay. onTrimMemory marks the app as in background and posts an inactive
 * FlagSet event. It then swaps any pending inactivity timer for a new one when shouldDisconnect
 * holds, and the timer checks shouldDisconnect again before it disconnects.
 */
package app.core;

import timber.log.Timber;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.galvilio.globalis.App;

import app.chat.ChatManager;
import app.model.FlagSet;
import app.socket.CloseReason;
import app.socket.SocketManager;

import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

public class BackgroundMonitor implements ComponentCallbacks2 {
	public static BackgroundMonitor instance;
	
	public App app;
	public Timer inactivityTimer;
	
	public static BackgroundMonitor getInstance() {
		if(instance == null) {
			instance = new BackgroundMonitor();
		}
		return instance;
	}
	
	/**
	 * True only while the socket is not already disconnected and no chat is connecting or in
	 * progress.
	 */
	public final boolean shouldDisconnect() {
		return !SocketManager.getInstance().isDisconnected()
				&& !ChatManager.getInstance().isConnectingOrChatting();
	}
	
	@Override
	public void onTrimMemory(int level) {
		if(app == null) {
			return;
		}

		if(level >= TRIM_MEMORY_UI_HIDDEN) {
			app.inBackground = true;

			FlagSet event = new FlagSet();
			event.active = false;
			EventBus.getDefault().post(event);

			Timber.d("App went to background");
			// Cancelling first keeps at most one disconnect pending, and each new hidden callback
			// restarts the countdown.
			if(inactivityTimer != null) {
				inactivityTimer.cancel();
				inactivityTimer = null;
			}

			// 60 + 30 gives 90 seconds, passed to schedule as 90000 milliseconds.
			final long timeoutSeconds = 60 + 30;
			if(shouldDisconnect()) {
				Timber.i("Will disconnect due to inactivity in %s seconds", timeoutSeconds);
				inactivityTimer = new Timer("InactivityDisconnectTimer", true);
				inactivityTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Timber.i("Attempting disconnect due to inactivity");
						if(shouldDisconnect())
							SocketManager.getInstance().disconnect(CloseReason.REQUESTED);
					}
				}, timeoutSeconds * 1000);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}
	
	@Override
	public void onLowMemory() {}
}
