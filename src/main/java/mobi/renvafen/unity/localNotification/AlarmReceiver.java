/*
 * Shows a local notification when its broadcast arrives, built from the intent's title, message
 * and id extras. The channel id string and the icon are looked up by resource name in the app
 * package. From Android O, a high-importance vibrating channel named Main is created once and then
 * reused; older versions build the notification without a channel. A pending intent for the app's
 * launch activity is handed to the builder. If the extras, the notification service or the launch
 * intent is missing, the call ends with nothing shown.
 */
package mobi.renvafen.unity.localNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String channelId = context.getString(
				context.getResources().getIdentifier("local_channel_id", "string", context.getPackageName()));
		Bundle extras = intent.getExtras();
		if(extras == null) return;
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager == null) return;

		NotificationCompat.Builder builder;

		int icon = context.getResources().getIdentifier("local_notification_icon", "drawable", context.getPackageName());
		// getIdentifier returns 0 when the resource is absent, so the system reminder icon is used
		// instead.
		if (icon == 0) icon = android.R.drawable.ic_popup_reminder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created only on the first notification; later notifications find it
			// and reuse it.
			if (notificationManager.getNotificationChannel(channelId) == null) {
				NotificationChannel channel = new NotificationChannel(channelId, "Main", NotificationManager.IMPORTANCE_HIGH);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);
			}
			builder = new NotificationCompat.Builder(context, channelId);

			Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (notificationIntent == null) return;
			// NEW_TASK is required when an activity is started from outside an activity context;
			// CLEAR_TOP brings an existing instance of the launch activity to the top.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent notifyIntent =
					PendingIntent.getActivity(context, 0,
							notificationIntent, 0);

			builder.c(extras.getString("title"));
			builder.c(icon);
			builder.b(extras.getString("message"));
			builder.a( 0xFFFFFFFF);
			builder.a(true);
			builder.a(notifyIntent);
			builder.d(extras.getString("title"));
		}
		else {
			//noinspection deprecation
			builder = new NotificationCompat.Builder(context);

			Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (notificationIntent == null) return;
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent notifyIntent =
					PendingIntent.getActivity(context, 0,
							notificationIntent, 0);

			builder.c(extras.getString("title"));
			builder.c(icon);
			builder.b(extras.getString("message"));
			builder.a(0xFFFFFFFF);
			builder.a(true);
			builder.a(notifyIntent);
			builder.d(extras.getString("title"));
			builder.b(1);
		}

		Notification notification = builder.a();

		// The id extra defaults to 0 when absent, and posting again with the same id replaces the
		// earlier notification.
		notificationManager.notify(extras.getInt("id"), notification);
	}
}
