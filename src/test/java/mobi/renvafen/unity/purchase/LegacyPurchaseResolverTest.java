/*
 * Tests LegacyPurchaseResolver against InAppBillingService, bound through Robolectric's service
 * mapping, with PurchaseActivity playing the store's purchase screen. store resets the static
 * service and lists one in-app and one subscription SKU. start maps the bind intent or not, builds
 * GameCoreActivity and inits its resolver with both items, a Recorder and the test key. buy
 * requests a purchase, builds the purchase screen from the started intent and returns its result.
 * Recorder and the setup callbacks write labels into calls, whose order the tests assert after
 * idling.
 */
package mobi.renvafen.unity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.gameCore.GameCoreActivity;

@RunWith(RobolectricTestRunner.class)
public class LegacyPurchaseResolverTest {

    /**
     * start maps this action, with the com.android.vending package set, to the service's binder.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * The resolver is expected to keep a receiver registered for this broadcast while it is alive.
     */
    private static final String UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * A new 1024-bit key pair per test: hold signs with the private half and start passes the
     * public half to init.
     */
    private final KeyPair keys = keys();
    private final Item gem = new Item("gem", IShopItem.PRODUCT_TYPE_CONSUMABLE);
    private final Item vip = new Item("vip", IShopItem.PRODUCT_TYPE_SUBSCRIPTION);
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameCoreActivity> controller;
    private GameCoreActivity activity;
    private LegacyPurchaseResolver resolver;

    @Before
    public void store() {
        InAppBillingService.reset();
        InAppBillingService.addSku("inapp", "gem", "Gem", "$1");
        InAppBillingService.addSku("subs", "vip", "VIP", "$5");
    }

    @Test
    public void initWithTwoItemsThenUnpaidPurchaseIsCancelledForSku() {
        start(true);
        buy(gem);
        assertEquals(List.of("setup ok", "cancel gem"), calls);
    }

    @Test
    public void setupFailureRetriesFourTimesThenReportsFailureOnce() {
        start(false);
        assertEquals(List.of("setup failed"), calls);
        // The first bind and four retries, each retry unbinding the helper before it.
        assertEquals(4, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void signatureDecidesBetweenPurchaseAndFailure() throws Exception {
        hold("subs", "vip", true);
        // gem is held with a signature over different bytes, and vip with a valid one.
        hold("inapp", "gem", false);
        start(true);
        buy(gem);
        hold("inapp", "gem", true);
        // The first gem purchase is expected to fail while only the badly signed gem is held; once
        // the valid one is held, the second is processed with type 0.
        buy(gem);
        // Owned at start: only the validly signed subscription, with its product type.
        assertEquals(List.of("buy 2", "setup ok", "fail gem", "buy 0"), calls);
    }

    @Test
    public void okResultIsCancelOrFailureByResponseCode() {
        start(true);
        // A RESULT_OK answer still carries a response code: 1 is expected to count as a cancel and
        // 6 as a failure.
        answer(request(vip), Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
        answer(request(vip), Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        assertEquals(List.of("setup ok", "cancel vip", "fail vip"), calls);
    }

    @Test
    public void unavailableStoreFailsPurchaseForSkuAskedAndSetsBillingUpAgain() {
        start(true);
        InAppBillingService.setUnavailable(true);
        // The store stopped answering after setup, so the purchase is expected to fail for the sku
        // asked.
        resolver.requestPurchase(gem);
        idle();
        assertEquals(List.of("setup ok", "fail gem"), calls);
        // The first helper and four failed setups again are unbound.
        assertEquals(5, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesAgain() throws Exception {
        start(true);
        // The purchase is held only after setup, so the inventory can contain vip only if the
        // broadcast made the resolver query again.
        hold("subs", "vip", true);
        app.sendBroadcast(new Intent(UPDATED));
        idle();
        assertTrue(resolver.inventory.hasPurchase("vip"));
    }

    @Test
    public void resultWithoutPendingFlowIsCancelWithNullSku() {
        start(true);
        // Request code 10002 is expected to be ignored; 10001 with no flow started gives a cancel
        // with a null sku, which string concatenation records as "cancel null".
        resolver.onActivityResult(10002, Activity.RESULT_OK, null);
        resolver.onActivityResult(10001, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("setup ok", "cancel null"), calls);
    }

    @Test
    public void destroyUnbindsServiceAndUnregistersReceiver() {
        start(true);
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(UPDATED)).isEmpty());
        // Full teardown is expected to unbind the one service connection and unregister the
        // purchases-updated receiver.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(UPDATED)).isEmpty());
    }

    /** Plays the host (billing bindable or not), starts the game activity and inits its resolver. */
    private void start(boolean bindable) {
        // Without this mapping, binding is expected to fail, which the setup-failure tests rely
        // on.
        if (bindable) {
            InAppBillingService svc = Robolectric.setupService(InAppBillingService.class);
            Intent bind = new Intent(BIND).setPackage("com.android.vending");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", InAppBillingService.class.getName()), svc.onBind(bind));
        }
        controller = Robolectric.buildActivity(GameCoreActivity.class).setup();
        activity = controller.get();
        resolver = activity.getPurchaseResolver();
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        resolver.init(new IShopItem[]{gem, vip}, new Recorder(), key,
                () -> calls.add("setup ok"), () -> calls.add("setup failed"));
        idle();
    }

    private Intent request(IShopItem item) {
        resolver.requestPurchase(item);
        // The resolver starts the purchase screen from the activity, and its Intent is taken from
        // the shadow's started list.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answer(Intent started, int code, Intent data) {
        shadowOf(activity).receiveResult(started, code, data);
        idle();
    }

    /** Requests the item, plays the store's purchase screen and delivers its result. */
    private void buy(IShopItem item) {
        Intent started = request(item);
        // The purchase screen is built from the started Intent, and its result code and data are
        // read back as the answer.
        Activity screen = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();
        answer(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void hold(String type, String sku, boolean signed) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // A trailing space changes the signed bytes, so when signed is false the signature does
        // not match the stored JSON.
        signer.update((signed ? json : json + " ").getBytes("UTF-8"));
        InAppBillingService.holdPurchase(type, json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records each callback as a label; processPurchase reads the private productType by
     * reflection, for example "buy 2" for the held subscription.
     */
    private class Recorder implements IPurchaseProcessor {
        @Override
        public void processPurchase(ProductPurchase purchase) {
            try {
                Field type = ProductPurchase.class.getDeclaredField("productType");
                type.setAccessible(true);
                calls.add("buy " + type.getInt(purchase));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void purchaseFailed(String sku, String message) {
            calls.add("fail " + sku);
        }

        @Override
        public void purchaseCanceled(String sku) {
            calls.add("cancel " + sku);
        }
    }

    /**
     * Has a fixed sku and product type; update and setPrice ignore their input.
     */
    private static class Item implements IShopItem {
        private final String sku;
        private final int type;

        Item(String sku, int type) {
            this.sku = sku;
            this.type = type;
        }

        public boolean isConsumable() { return type == PRODUCT_TYPE_CONSUMABLE; }
        public boolean isSubscription() { return type == PRODUCT_TYPE_SUBSCRIPTION; }
        public int getProductType() { return type; }
        public void update(String price, String inAppId, String iconUrl) { }
        public String getInAppId() { return sku; }
        public double getEquivalent() { return 0; }
        public void setPrice(String priceString) { }
    }
}
