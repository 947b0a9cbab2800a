package mobi.renvafen.unity.gameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.values.Style;

@RunWith(RobolectricTestRunner.class)
public class GameCoreActivityTest {

    @Test
    public void startWithManifestDefaultsCreatesConnectorLegacyResolverAndNotifications() {
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();

        assertNotNull(activity.getCloudConnector());
        assertNotNull(activity.getPurchaseResolver());
        assertNull(activity.getNewPurchaseResolver());
        assertNotNull(activity.getLocalNotificationProcessor());
        assertEquals(activity.getResources().getIdentifier("DefTheme", "style", activity.getPackageName()),
                Style.DefTheme);
    }
}
