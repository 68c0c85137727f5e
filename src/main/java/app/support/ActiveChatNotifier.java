/*
 * Prepares an ongoing, high-importance notification for an active chat without posting it.
 * setupNotification fetches the NotificationManager lazily and, on Android O and later, creates
 * the "activeChat" channel when it is missing. It also builds the NotificationCompat.Builder once.
 * Later calls reuse the stored manager and builder, so repeating the call changes nothing once
 * both exist. The context passed in must be an Activity.
 */
package app.support;

import timber.log.Timber;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.galvilio.strangerschat.R;

import androidx.core.app.NotificationCompat;

import app.chat.ChatManager;
import app.core.ui.ErrorDetails;

public class ActiveChatNotifier {

	public NotificationManager notificationManager;
	public NotificationCompat.Builder builder;

	public ActiveChatNotifier(Context context) {
		setupNotification(context);
	}

	public final boolean setupNotification(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Without a manager no channel or builder is set up, so the method reports false; the
			// constructor ignores this result.
			if (notificationManager == null) {
				Timber.w("Notification manager was invalid");
				return false;
			}
		}

		// Check if we need to create a notification channel for this activity type
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// This id has to match the channel id given to the builder below, otherwise
			// notifications target a channel that was never created.
			String channelId = "activeChat";
			if (notificationManager.getNotificationChannel(channelId) == null) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_HIGH);

				// Configure the notification channel.
				notificationChannel.setDescription("Ongoing Chat");
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.CYAN);
				notificationChannel.enableVibration(true);
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}

		// The builder is created only once. Its icon reflects the match info at that moment and is
		// not refreshed on later calls.
		if (builder == null) {
			// Check connection info
			ErrorDetails matchInfo = ChatManager.getInstance().matchInfo;

			// Initialize notification
			builder = new NotificationCompat.Builder(context, "activeChat");
			// The cast means an application or service context throws ClassCastException here.
			builder.setContentTitle(((Activity)context).getTitle());
			builder.setContentText(context.getString(R.string.notification));
			// A chat type of 1 selects the video icon; any other or missing match info selects
			// the text icon.
			builder.setSmallIcon((matchInfo  != null && matchInfo.chatType == 1)
				? R.drawable.icon_message_video
				: R.drawable.icon_message_text);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_foreground));
			builder.setOngoing(true);

			// Tapping the notification reopens the same activity class, and CLEAR_TOP closes
			// activities above an existing instance instead of stacking a new one.
			Intent resultIntent = new Intent(context, context.getClass());
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
			builder.setContentIntent(resultPendingIntent);
		}

		return true;
	}
}
