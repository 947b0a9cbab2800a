package example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.renvafen.unity.gameCore.GameCoreActivity;

/**
 * Plays the game scripts' part: launches GameCoreActivity in Robolectric, the Android host, with
 * the Unity stand-in, then calls the plug-in as the game would and prints what comes back.
 * Start: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class GameScripts {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameScripts.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String created(Object part) {
        return part == null ? "none" : part.getClass().getSimpleName();
    }

    @Test
    public void play() {
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        System.out.println("Cloud connector: " + created(activity.getCloudConnector()));
        System.out.println("Purchase resolver: " + created(activity.getPurchaseResolver()));
        System.out.println("New purchase resolver: " + created(activity.getNewPurchaseResolver()));
        System.out.println("Local notifications: " + created(activity.getLocalNotificationProcessor()));
    }
}
