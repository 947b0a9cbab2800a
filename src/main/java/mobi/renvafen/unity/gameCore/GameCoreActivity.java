/*
 * Hosts the Unity player and wires in services chosen by the app's manifest meta-data: an optional
 * Google cloud connector, one of two purchase resolvers, local notifications, and forwarding of
 * new intents to Firebase messaging. onCreate reads the flags and builds the parts. Activity
 * results go to the cloud connector and the active resolver, and onDestroy shuts that resolver
 * down. Only one resolver is built per instance, picked by useNewAndroidResolver, and later calls
 * dispatch on that same flag, so the flag must keep its onCreate value.
 */
package mobi.renvafen.unity.gameCore;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayerActivity;

import app.resources.values.Style;
import mobi.renvafen.billing.AndroidPurchaseResolver;
import mobi.renvafen.unity.emulator.EmulatorDetector;
import mobi.renvafen.unity.localNotification.LocalNotificationProcessor;
import mobi.renvafen.unity.purchase.LegacyPurchaseResolver;

public class GameCoreActivity extends UnityPlayerActivity {

    private CloudConnector cloudConnector;
    private LegacyPurchaseResolver legacyPurchaseResolver;
    private AndroidPurchaseResolver newPurchaseResolver;
    private LocalNotificationProcessor localNotificationProcessor;
    private boolean remoteNotifications;
    private boolean useNewAndroidResolver = false;

    /**
     * Runs emulator or realDevice once detection finishes, depending on the verdict; if the chosen
     * runnable is null, nothing runs. The detector is given extra package-name prefixes to look
     * for.
     */
    public void detectEmulator(final Runnable emulator, final Runnable realDevice) {
        EmulatorDetector.with(this)
                .setDebug(true)
                .addPackageNamePrefix("com.bluestacks.")
                .addPackageNamePrefix("com.vphone.")
                .addPackageNamePrefix("com.bignox.")
                .addPackageNamePrefix("com.nox.mopen.app")
                .addPackageNamePrefix("me.haima.")
                .addPackageNamePrefix("com.kop.")
                .addPackageNamePrefix("com.kaopu.")
                .addPackageNamePrefix("com.microvirt.")
                .detect(isEmulator -> {
                    Runnable computed = isEmulator ? emulator : realDevice;
                    if(computed != null) computed.run();
                });
    }

    public CloudConnector getCloudConnector() {
        return cloudConnector;
    }
    public LocalNotificationProcessor getLocalNotificationProcessor() { return localNotificationProcessor; }
    public AndroidPurchaseResolver getNewPurchaseResolver() {return newPurchaseResolver; }
    public LegacyPurchaseResolver getPurchaseResolver() { return legacyPurchaseResolver; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The connector is absent when enable_cloud_connector is false, and it ignores request
        // codes other than its own.
        if(cloudConnector != null)
            cloudConnector.handleSignInResult(requestCode, resultCode, data);
        // The result goes to whichever resolver onCreate built; the other resolver field is null.
        if(useNewAndroidResolver)
            newPurchaseResolver.onActivityResult(requestCode, resultCode, data);
        else
            legacyPurchaseResolver.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setTheme(Style.DefTheme);
        // Any player still attached to this instance is quit and dropped before super.onCreate
        // sets up the activity.
        if(this.mUnityPlayer != null) {
            this.mUnityPlayer.quit();
            this.mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        // With no meta-data, the connector stays on, the legacy resolver is used and remote
        // notifications stay off.
        boolean enableCloudConnector = true;
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An application without meta-data keeps the defaults below.
            if (metaData == null) metaData = Bundle.EMPTY;
            enableCloudConnector = metaData.getBoolean("enable_cloud_connector", true);
            useNewAndroidResolver = metaData.getBoolean("use_new_android_resolver", false);
            remoteNotifications = metaData.getBoolean("use_remote_notifications", false);
        } catch (PackageManager.NameNotFoundException ignored) {
            // If the package lookup fails, the connector stays enabled and the legacy resolver is
            // used; remote notifications keep their false default.
            useNewAndroidResolver = false;
        }

        if(enableCloudConnector)
            cloudConnector = new CloudConnector(this);

        if(useNewAndroidResolver)
            newPurchaseResolver = new AndroidPurchaseResolver(this);
        else
		    legacyPurchaseResolver = new LegacyPurchaseResolver(this);

        localNotificationProcessor = new LocalNotificationProcessor(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the resolver built in onCreate: the new one through onDestroy, the legacy one
        // through dispose.
        if(useNewAndroidResolver)
            newPurchaseResolver.onDestroy();
        else
            legacyPurchaseResolver.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With remote notifications on, the intent's extras and data are repackaged as a RECEIVE
        // action for MessageForwardingService, and super.onNewIntent is not called; otherwise the
        // intent gets normal handling.
        if(remoteNotifications) {
            Intent serviceIntent = new Intent(this, MessageForwardingService.class);
            serviceIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            serviceIntent.putExtras(intent);
            serviceIntent.setData(intent.getData());
            startService(serviceIntent);
        }
        else
            super.onNewIntent(intent);
    }
}
