/*
 * Drives the game-side calls against GameCoreActivity inside Robolectric and prints each observed
 * result. main runs the single test through JUnit. play builds one activity, reports which parts
 * it created, then runs emulator detection, a local notification, two sign-ins,
 * remote-notification forwarding and the two purchase flows, in that order. Most steps play the
 * host's side themselves: they read what was started or posted through Robolectric shadows, and
 * they idle the main looper so posted callbacks run before output is read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.renvafen.unity.gameCore.CloudConnector;
import mobi.renvafen.unity.gameCore.GameCoreActivity;
import mobi.renvafen.unity.localNotification.AlarmReceiver;

/**
 * Plays the game scripts' part: launches GameCoreActivity in Robolectric, the Android host, with
 * the Unity stand-in, then calls the plug-in as the game would and prints what comes back.
 * Start: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class GameScripts {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameScripts.class);
        // Only the traces are printed; the exit code below is what a caller checks.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 0 when the test passed, 1 when it failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String created(Object part) {
        // Null prints as "none", otherwise the runtime class's simple name, so a created part
        // shows its concrete type.
        return part == null ? "none" : part.getClass().getSimpleName();
    }

    @Test
    public void play() throws Exception {
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        System.out.println("Cloud connector: " + created(activity.getCloudConnector()));
        System.out.println("Purchase resolver: " + created(activity.getPurchaseResolver()));
        System.out.println("New purchase resolver: " + created(activity.getNewPurchaseResolver()));
        System.out.println("Local notifications: " + created(activity.getLocalNotificationProcessor()));

        activity.detectEmulator(() -> System.out.println("Emulator detected"),
                () -> System.out.println("Real device detected"));

        // The same activity serves as context here, in signIn and in the legacy purchase flow,
        // while later steps build their own activities.
        notifyLocally(activity);
        signIn(activity);
        forwardRemoteNotification();
        LegacyPurchases.play(activity);
        NewPurchases.play();
    }

    /** Delivers one alarm to AlarmReceiver and prints the notification it posted. */
    private static void notifyLocally(Context context) {
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class)
                .putExtra("title", "Daily chest").putExtra("message", "Your chest is ready").putExtra("id", 1));
        // Id 1 matches the "id" extra sent above; if nothing was posted under it, the result is
        // null and the next line throws, failing the test.
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        System.out.println("Notification posted: title '" + posted.extras.getString(Notification.EXTRA_TITLE)
                + "', text '" + posted.extras.getString(Notification.EXTRA_TEXT)
                + "', channel '" + posted.getChannelId() + "'");
    }

    /** Signs in with one account chosen on the sign-in screen, then once more cancelled. */
    private static void signIn(GameCoreActivity activity) throws Exception {
        CloudConnector connector = activity.getCloudConnector();
        // The first pass answers OK, the second answers RESULT_CANCELED with the same extras, so
        // both callbacks get exercised.
        for (boolean cancel : new boolean[] {false, true}) {
            connector.signIn(() -> System.out.println("Sign-in succeeded"),
                    () -> System.out.println("Sign-in failed"));
            // The sign-in screen's part: the account chosen and the scopes granted, or a cancel.
            Intent screen = shadowOf(activity).getNextStartedActivity();
            // The scopes are copied from the request, so the answer grants exactly what was asked.
            Intent answer = new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, "player.one@example.com")
                    .putExtra(GoogleSignInApi.EXTRA_SCOPES, screen.getStringArrayExtra(GoogleSignInApi.EXTRA_SCOPES));
            shadowOf(activity).receiveResult(screen, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            // Idling runs the callbacks queued by the result before playerId is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (!cancel) {
                // The game reads the player id by field, as its scripts do.
                java.lang.reflect.Field playerId = CloudConnector.class.getDeclaredField("playerId");
                // setAccessible lets the read succeed even if the field is not public.
                playerId.setAccessible(true);
                System.out.println("Player id of player.one@example.com: " + playerId.get(connector));
            }
        }
    }

    /** Turns remote notifications on and sends the game a new intent. */
    private static void forwardRemoteNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is set on the installed package info before the activity below is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("use_remote_notifications", true);
        Robolectric.buildActivity(GameCoreActivity.class).setup()
                .newIntent(new Intent("open").setData(Uri.parse("game://reward/42")).putExtra("gift", "coins"));
        // If no service was started this is null and the next line throws.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("Forwarded to " + forwarded.getComponent().getShortClassName() + ": action "
                + forwarded.getAction() + ", data " + forwarded.getData() + ", gift " + forwarded.getStringExtra("gift"));
        // Resetting the flag means activities built after this step, such as the one in
        // NewPurchases, are created with it off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("use_remote_notifications", false);
    }
}
