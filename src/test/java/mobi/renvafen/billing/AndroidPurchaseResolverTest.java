/*
 * Drives AndroidPurchaseResolver against a billing store whose contents each test sets through
 * BillingStore's static methods. The resolver comes from a GameCoreActivity that builds it because
 * of the manifest flag set in setUp. init (through start) records the setup outcome in done and
 * the processor callbacks in calls, as labels built by sku. It then idles the main looper so
 * posted work runs before the asserts. Purchases are JSON strings signed with one RSA key pair
 * whose public half goes to init, so signature checks can be made to pass or fail.
 */
package mobi.renvafen.billing;

import static com.android.billingclient.api.BillingClient.SkuType.INAPP;
import static com.android.billingclient.api.BillingClient.SkuType.SUBS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import mobi.renvafen.billing.product.ProductItem;
import mobi.renvafen.billing.purchase.IPurchaseResolverDataSupplier;
import mobi.renvafen.billing.shop.IPurchaseProcessor;
import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.gameCore.GameCoreActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidPurchaseResolverTest {

    /**
     * Generated once per class; every signature made by sign matches the Base64 public key that
     * start passes to init.
     */
    private static final KeyPair KEYS = keys();

    private final List<String> calls = new ArrayList<>();
    private final List<String> done = new ArrayList<>();
    private final Item coins = new Item("coins", 0);
    private final Item vip = new Item("vip", 2);
    /**
     * Not final so a test can empty the shop before init; the supplier reads this field each time
     * it is asked for items.
     */
    private IShopItem[] shop = {coins, vip};
    private ActivityController<GameCoreActivity> controller;
    private AndroidPurchaseResolver resolver;

    @Before
    public void setUp() {
        // The store state is static, so it is reset before each test adds its own products and
        // purchases.
        BillingStore.reset();
        // Must be set before newResolver builds the activity; without the flag
        // getNewPurchaseResolver returns null.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo("mobi.renvafen.unity").applicationInfo.metaData
            .putBoolean("use_new_android_resolver", true);
        resolver = newResolver();
    }

    @After
    public void tearDown() {
        resolver.enableDebugLogging(false);
    }

    @Test
    public void initFillsPricesFromCatalogueAndReportsUnpaidPurchaseCancelled() {
        BillingStore.addProduct("coins", INAPP, "$1", "c.png");
        BillingStore.addProduct("vip", SUBS, "$5", "v.png");
        init(resolver);
        assertTrue(resolver.isInitiated());
        assertTrue(done.contains("ok"));

        resolver.getProductsInfo(null, null);
        idle();
        // Item.update joins price, sku and icon with spaces, so the coins product added above
        // yields "$1 coins c.png".
        assertEquals("$1 coins c.png", coins.info);
        assertEquals("$5 vip v.png", vip.info);

        // No purchase was added for coins, so the request is expected to end in purchaseCanceled
        // for it.
        resolver.requestPurchase(coins);
        idle();
        assertEquals(List.of("cancel coins"), calls);

        controller.destroy();
        assertFalse(resolver.isInitiated());
    }

    @Test
    public void badSignatureIsSkippedGoodOneValidates() throws Exception {
        String json = json("coins");
        // The stored coins purchase carries a signature over the gems JSON, so data and signature
        // do not match; held is still expected to be 1.
        BillingStore.addPurchase(INAPP, json, sign(json("gems")));
        init(resolver);
        assertEquals(1, held());

        assertTrue(resolver.validatePurchase(json, sign(json)));
        assertFalse(resolver.validatePurchase(json, sign(json("gems"))));
    }

    @Test
    public void subscriptionIsProcessedOnAcknowledgeInAppItemOnConsume() throws Exception {
        // With no listed shop items only the acknowledge and consume answers hand purchases over.
        shop = new IShopItem[0];
        hold(INAPP, "coins");
        hold(SUBS, "vip");
        init(resolver);
        // Labels are compared as a list, so order matters: the subscription must reach the
        // processor before the in-app item, both with the +ack suffix that sku adds.
        assertEquals(List.of("vip+ack", "coins+ack"), calls);
        // The in-app purchase is consumed; the store keeps the subscription.
        assertEquals(1, held());
    }

    @Test
    public void activityResultForPurchaseRequestCancelsPendingItem() {
        BillingStore.setServiceAvailable(false);
        init(resolver);
        resolver.requestPurchase(coins);
        Intent data = new Intent();
        // Only request code 10001 is expected to be handled: it gives one cancel for the pending
        // coins and keeps its intent, while the 10002 RESULT_OK changes neither.
        resolver.onActivityResult(10001, Activity.RESULT_CANCELED, data);
        resolver.onActivityResult(10002, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("cancel coins"), calls);
        assertSame(data, resolver.getLastPurchaseIntent());
    }

    @Test
    public void developerPayloadMatchesPackageOrGeneratedValue() throws Exception {
        Purchase own = new Purchase("{\"developerPayload\":\"MOBI.RENVAFEN.UNITY\"}", "");
        Purchase gen = new Purchase("{\"developerPayload\":\"g-1\"}", "");
        // With no generation subscription the payload is expected to match the package name
        // regardless of case, MOBI.RENVAFEN.UNITY against mobi.renvafen.unity.
        assertTrue(resolver.verifyDeveloperPayload(own));
        assertFalse(resolver.verifyDeveloperPayload(gen));

        // Once a generated value "G-1" exists the match switches to it, again regardless of case,
        // and the package name no longer passes.
        resolver.subscribeToGeneration(s -> resolver.getOnGenerate().invoke("G-1"));
        assertFalse(resolver.verifyDeveloperPayload(own));
        assertTrue(resolver.verifyDeveloperPayload(gen));
    }

    @Test
    public void setupRetriesFourMoreTimesThenPostsFailure() {
        // With 5 failures, start's first attempt and four looper-run retries all fail, so setup is
        // expected to give up and post "failed".
        failConnections(resolver, 5);
        assertEquals(List.of("failed"), done);
        assertFalse(resolver.isInitiated());

        done.clear();
        AndroidPurchaseResolver fifthTry = newResolver();
        // With 4 failures the fifth attempt, run by idle after the store is reachable again, is
        // expected to succeed.
        failConnections(fifthTry, 4);
        assertFalse(done.contains("failed"));
        assertTrue(fifthTry.isInitiated());
    }

    @Test
    public void heldSubscriptionIsListedAfterInit() throws Exception {
        hold(INAPP, "coins");
        hold(SUBS, "vip");
        init(resolver);
        calls.clear();
        Set<String> got = new HashSet<>();
        // Answers go into a set because their order is not asserted; an unheld sku and a null shop
        // item both expect a null ProductItem.
        resolver.getActiveSubscriptions(items -> got.add("active " + items.stream().map(i -> sku(i)).toList()));
        resolver.getProductForShopItem(vip, item -> got.add("vip " + sku(item)));
        resolver.getProductForShopItem(new Item("gems", 0), item -> got.add("gems " + sku(item)));
        resolver.getProductForShopItem(null, item -> got.add("none " + sku(item)));
        resolver.checkForSubscription();
        idle();
        assertEquals(Set.of("active [vip+ack]", "vip vip+ack", "gems null", "none null"), got);
        // calls was cleared after init, so only the processing from checkForSubscription counts
        // here, and it must hand over the subscription alone.
        assertEquals(Set.of("vip+ack"), new HashSet<>(calls));
    }

    @Test
    public void failedInAppQueryWithHeldSubscriptionIsDroppedWithoutCrash() throws Exception {
        // The in-app query is made to fail while a subscription is held; setup must still report
        // ok, and no purchase reaches the processor.
        BillingStore.setFailingQueryType(INAPP);
        hold(SUBS, "vip");
        init(resolver);
        assertTrue(done.contains("ok"));
        assertEquals(List.of(), calls);
    }

    @Test
    public void emptyPurchaseDataIsRefusedAndAlertedOnlyWithDebugLogging() {
        assertFalse(resolver.validatePurchase("", "sig"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        resolver.enableDebugLogging(true);
        assertFalse(resolver.validatePurchase("{}", ""));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Exactly two entries starting with this text are expected under the resolver's tag from
        // the two calls together.
        assertEquals(2, ShadowLog.getLogsForTag("AndroidPurchaseResolver").stream()
            .filter(log -> log.msg.startsWith("Error: Purchase verification")).count());
    }

    private AndroidPurchaseResolver newResolver() {
        // controller is kept for destroy and for held, which builds its client on this activity;
        // each call replaces it.
        controller = Robolectric.buildActivity(GameCoreActivity.class).setup();
        return controller.get().getNewPurchaseResolver();
    }

    /** Inits with the shop, a recording processor and the test key; runs the setup. */
    private void init(AndroidPurchaseResolver target) {
        start(target);
        idle();
    }

    private void start(AndroidPurchaseResolver target) {
        IPurchaseProcessor processor = new IPurchaseProcessor() {
            public void processPurchase(ProductItem info) { calls.add(sku(info)); }
            public void purchaseFailed(String sku, String error) { calls.add("failed " + sku); }
            public void purchaseCanceled(String sku) { calls.add("cancel " + sku); }
        };
        IPurchaseResolverDataSupplier supplier = new IPurchaseResolverDataSupplier() {
            public IShopItem getExistingSubscription() { return null; }
            public IShopItem[] getShopItems() { return shop; }
            public IShopItem getShopItemBySku(String sku) { return coins.id.equals(sku) ? coins : vip; }
        };
        // getEncoded gives the X.509 encoding of the RSA public key, which is passed to init
        // Base64 encoded.
        String key = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
        // start does not idle, so failConnections can run the queued setup steps one at a time.
        target.init(supplier, processor, key, () -> done.add("ok"), () -> done.add("failed"));
    }

    /** Fails that many connections, then makes the store reachable. */
    private void failConnections(AndroidPurchaseResolver target, int failures) {
        BillingStore.setServiceAvailable(false);
        start(target);
        // start already made the first attempt, so only failures - 1 more tasks run while the
        // store is down; with 5 that is four retries.
        for (int i = 1; i < failures; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        BillingStore.setServiceAvailable(true);
        idle();
    }

    private int held() {
        // Builds a client on the current activity and sums the sizes returned for b(INAPP) and
        // b(SUBS), the count the tests compare with the purchases expected to stay held.
        BillingClient client = BillingClient.newBuilder(controller.get()).a();
        return client.b(INAPP).b().size() + client.b(SUBS).b().size();
    }

    private static void hold(String type, String sku) throws Exception {
        BillingStore.addPurchase(type, json(sku), sign(json(sku)));
    }

    private static String json(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
    }

    private static String sign(String json) throws Exception {
        // SHA1withRSA over the UTF-8 bytes, Base64 encoded, matching the key passed to init.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String sku(ProductItem item) {
        // A null item is labelled "null" so callbacks that get no product can still be asserted.
        if (item == null) return "null";
        try {
            // The purchase is read from the private field details by reflection; the label is f()
            // plus "+ack" when g() is true.
            Field field = ProductItem.class.getDeclaredField("details");
            field.setAccessible(true);
            Purchase p = (Purchase) field.get(item);
            return p.f() + (p.g() ? "+ack" : "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Type 0 is consumable and 2 is subscription; update keeps the joined price, sku and icon in
     * info for the price assertions.
     */
    private static final class Item implements IShopItem {
        final String id;
        final int type;
        String info;

        Item(String id, int type) { this.id = id; this.type = type; }
        public boolean isConsumable() { return type == 0; }
        public boolean isSubscription() { return type == 2; }
        public int getProductType() { return type; }
        public void update(String price, String sku, String icon) { info = price + " " + sku + " " + icon; }
        public String getInAppId() { return id; }
        public double getEquivalent() { return 0; }
        public void setPrice(String priceString) { }
    }
}
