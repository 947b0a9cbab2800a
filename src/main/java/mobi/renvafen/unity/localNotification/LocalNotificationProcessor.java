/*
 * Holds the host activity and opens the app-private shared preferences named LNPPrefs when
 * constructed.
 */
package mobi.renvafen.unity.localNotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LocalNotificationProcessor {

	private SharedPreferences preferences;
    private Activity activity;

	public LocalNotificationProcessor(Activity activity) {
        this.activity = activity;
		preferences = activity.getSharedPreferences("LNPPrefs", Context.MODE_PRIVATE);
	}

}
