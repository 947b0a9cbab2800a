/*
 * Builds GameCoreActivity under Robolectric with different manifest meta-data and checks which
 * helpers it creates, how it routes activity results and new intents, and its emulator check.
 * setUp takes the app's mutable meta-data bundle and resets the shared billing store. Each test
 * changes the bundle before building the activity that is expected to read it.
 */
package mobi.renvafen.unity.gameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingStore;
import com.google.firebase.messaging.MessageForwardingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import app.resources.values.Style;
import mobi.renvafen.billing.AndroidPurchaseResolver;
import mobi.renvafen.billing.shop.IShopItem;

@RunWith(RobolectricTestRunner.class)
public class GameCoreActivityTest {

    private Context context;
    private Bundle metaData;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        BillingStore.reset();
    }

    @Test
    public void startWithManifestDefaultsCreatesConnectorLegacyResolverAndNotifications() {
        ActivityController<GameCoreActivity> controller = Robolectric.buildActivity(GameCoreActivity.class).setup();
        GameCoreActivity activity = controller.get();

        assertNotNull(activity.getCloudConnector());
        assertNotNull(activity.getPurchaseResolver());
        assertNull(activity.getNewPurchaseResolver());
        assertNotNull(activity.getLocalNotificationProcessor());
        assertEquals(activity.getResources().getIdentifier("DefTheme", "style", activity.getPackageName()),
                Style.DefTheme);
        // Destroying releases the legacy resolver, which was never set up.
        controller.destroy();
    }

    @Test
    public void flagsChooseTheResolverAndTheConnectorAndMissingMetaDataKeepsDefaults() {
        // With both flags set, the new resolver replaces the legacy one and no connector is made.
        metaData.putBoolean("use_new_android_resolver", true);
        metaData.putBoolean("enable_cloud_connector", false);
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        assertNotNull(activity.getNewPurchaseResolver());
        assertNull(activity.getPurchaseResolver());
        assertNull(activity.getCloudConnector());

        // Removing the meta-data entirely must give the manifest defaults again: legacy resolver
        // and connector, no new resolver.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
        activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        assertNotNull(activity.getPurchaseResolver());
        assertNull(activity.getNewPurchaseResolver());
        assertNotNull(activity.getCloudConnector());
    }

    @Test
    public void activityResultsReachConnectorAndNewResolverAndDestroyReleasesIt() {
        metaData.putBoolean("use_new_android_resolver", true);
        ActivityController<GameCoreActivity> controller = Robolectric.buildActivity(GameCoreActivity.class).setup();
        GameCoreActivity activity = controller.get();
        AndroidPurchaseResolver resolver = activity.getNewPurchaseResolver();
        // Inited with an empty shop, a null processor and null callbacks; only its initiated state
        // is checked.
        resolver.init(new NoItems(), null, "key", null, null);
        List<String> ran = new ArrayList<>();
        // signIn starts the sign-in screen, which the receiveResult below answers with
        // RESULT_CANCELED.
        activity.getCloudConnector().signIn(() -> ran.add("success"), () -> ran.add("failure"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resolver.isInitiated());

        Intent purchaseResult = new Intent();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The purchase result goes through the activity, which is expected to pass the same Intent
        // on to the new resolver.
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, purchaseResult);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("failure"), ran);
        assertSame(purchaseResult, resolver.getLastPurchaseIntent());
        // Destroying the activity is expected to end the resolver's initiated state.
        controller.destroy();
        assertFalse(resolver.isInitiated());
    }

    @Test
    public void newIntentIsForwardedToMessagingOnlyWithRemoteNotifications() {
        // The notification has an action, data and an extra, so the forwarded Intent can be
        // checked for each.
        Intent notification = new Intent("open").setData(Uri.parse("game://reward")).putExtra("gift", "coins");
        Robolectric.buildActivity(GameCoreActivity.class).setup().newIntent(notification);
        // Without use_remote_notifications no service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        metaData.putBoolean("use_remote_notifications", true);
        Robolectric.buildActivity(GameCoreActivity.class).setup().newIntent(notification);
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(context, MessageForwardingService.class), forwarded.getComponent());
        // The forwarded Intent gets the messaging receive action instead of "open", while its
        // extra and data are copied across.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("coins", forwarded.getStringExtra("gift"));
        assertEquals(notification.getData(), forwarded.getData());
    }

    @Test
    public void detectEmulatorRunsTheRunnableMatchingTheDevice() {
        GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        Runnable emulator = () -> ran.add("emulator");
        Runnable realDevice = () -> ran.add("device");

        // On the default Robolectric device the real-device runnable runs; a null runnable for the
        // matching case runs nothing.
        activity.detectEmulator(emulator, realDevice);
        activity.detectEmulator(emulator, null);

        PackageInfo nox = new PackageInfo();
        nox.packageName = "com.bignox.appcenter";
        // Having a package with this name installed is expected to count as an emulator.
        shadowOf(context.getPackageManager()).installPackage(nox);
        activity.detectEmulator(emulator, realDevice);
        activity.detectEmulator(null, realDevice);

        shadowOf(context.getPackageManager()).deletePackage(nox.packageName);
        // After the package is removed, a fingerprint starting with generic is expected to count
        // as an emulator too.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/123:userdebug/dev-keys");
        activity.detectEmulator(emulator, realDevice);

        // Five calls give three entries, because the two calls whose matching runnable is null add
        // nothing.
        assertEquals(List.of("device", "emulator", "emulator"), ran);
    }

    /** A data supplier with no shop items. */
    private static class NoItems implements mobi.renvafen.billing.purchase.IPurchaseResolverDataSupplier {
        public IShopItem getExistingSubscription() { return null; }
        public IShopItem[] getShopItems() { return new IShopItem[0]; }
        public IShopItem getShopItemBySku(String sku) { return null; }
    }
}
