/*
 * Calls AlarmReceiver.onReceive directly with an Intent carrying title, message and id extras, and
 * reads what it posted from Robolectric's shadow NotificationManager.
 */
package mobi.renvafen.unity.localNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import mobi.renvafen.unity.gameCore.GameCoreActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    private void alarm(String title, String message, int id) {
        // The id extra is expected to become the notification id the tests look up.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class)
                .putExtra("title", title).putExtra("message", message).putExtra("id", id));
    }

    @Test
    public void alarmPostsNotificationOnTheLocalChannelOpeningTheGame() {
        alarm("Chest ready", "Open it now", 7);

        Notification notification = notifications.getNotification(7);
        assertEquals("local_notifications", notification.getChannelId());
        assertEquals("Chest ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Chest ready", notification.tickerText);
        // FLAG_AUTO_CANCEL is one bit of flags, so it is tested with a mask.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(new ComponentName(context, GameCoreActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void repeatedIdReplacesOnOneChannelAndNoExtrasPostNothing() {
        alarm("First", "one", 3);
        alarm("Second", "two", 3);
        // An Intent with no extras is expected to post nothing, so the count below stays one.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));

        // The second alarm with id 3 replaces the first rather than adding another.
        assertEquals(1, notifications.getAllNotifications().size());
        assertEquals("Second", notifications.getNotification(3).extras.getString(Notification.EXTRA_TITLE));
        // Three alarms still create the channel only once.
        assertEquals(1, notifications.getNotificationChannels().size());
    }
}
