/*
 * Wraps a BillingClient so the app's shop items can be priced, bought, acknowledged and consumed.
 * init stores the data supplier and processor, creates the Handler and calls startSetup, whose
 * RetrySetupCallback loads purchases and SKU details; later work goes through runWhenInitiated,
 * which reconnects through BillingSetupCallback while setupFinished is false. Purchases arriving
 * in onPurchasesUpdated are signature-checked into the shared purchases list, acknowledged when
 * needed, and handed to BillingListenerAdapter, which calls consumePurchase for each.
 * skuDetailsMap, filled by validateInventory, is what processPurchase and getProductsInfo read, so
 * inventory must be validated before buying or pricing.
 */
package mobi.renvafen.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.renvafen.billing.delegates.Action;
import mobi.renvafen.billing.product.ProductBlock;
import mobi.renvafen.billing.product.ProductItem;
import mobi.renvafen.billing.product.ProductsListBlock;
import mobi.renvafen.billing.purchase.IPurchaseResolverDataSupplier;
import mobi.renvafen.billing.security.SignatureVerifier;
import mobi.renvafen.billing.shop.IPurchaseProcessor;
import mobi.renvafen.billing.shop.IShopItem;

public class AndroidPurchaseResolver implements PurchaseResolver {

    private static final String TAG = AndroidPurchaseResolver.class.getSimpleName();
    /**
     * Request code that onActivityResult accepts; results with any other code are ignored.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Static, so enabling it on one instance turns on alert dialogs for every instance; showAlert
     * checks it.
     */
    private static boolean debugLogging;

    /**
     * Counts setup retries; startSetup's retry gives up once it exceeds 3, and both setup
     * callbacks reset it to 0 on an OK setup.
     */
    int retryCount = 0;
    private String developerPayload = "";
    /**
     * Handed out by getOnGenerate so a generation listener can store the payload that
     * resolveDeveloperPayload then returns.
     */
    private Action<String> onGenerate = s -> developerPayload = s;

    /**
     * SKU details keyed by c(), cached by createInventoryListener and looked up by SKU id in
     * processPurchase and getProductsInfo.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Keyed by d() of each purchase with its f() as value; filled by confirmPendingPurchase and by
     * BillingListenerAdapter.
     */
    Map<String, String> pendingPurchaseTokens = new HashMap<>();

    /**
     * Purchases whose signature checked out; handleQueryResult clears it before refilling, while
     * purchase-flow updates only append.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    private String base64Key;
    private BillingClient billingClient;
    private Action<String> generateListener;

    private final Activity activity;
    private Intent lastPurchaseIntent;

    BillingUpdatesListener updatesListener;
    IPurchaseProcessor purchaseProcessor;
    IPurchaseResolverDataSupplier dataSupplier;
    /**
     * Set true only by BillingSetupCallback on an OK setup and false by its a(); runWhenInitiated
     * decides on it.
     */
    boolean setupFinished;
    /**
     * Created in init, so onActivityResult does nothing before init and every callback that posts
     * to it needs init first.
     */
    Handler handler;
    /**
     * Created lazily by consumePurchase; a token leaves the set only when its consume reports OK.
     */
    Set<String> pendingConsumeTokens;

    /**
     * Item of the purchase flow in progress, kept so a cancel, from onActivityResult or a
     * USER_CANCELED update, can be reported to the processor and then cleared.
     */
    private IShopItem pendingItem;

    public AndroidPurchaseResolver(Activity activity) {
        this.activity = activity;
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void init(IPurchaseResolverDataSupplier dataSupplier, IPurchaseProcessor purchaseProcessor, String base64Key,
                     Runnable onSuccess,
                     Runnable onFailure) {
        // The no-argument Handler binds to the calling thread's looper, so posted callbacks come
        // back on the thread that called init.
        this.handler = new Handler();

        this.dataSupplier = dataSupplier;
        this.purchaseProcessor = purchaseProcessor;

        this.base64Key = base64Key;
        startSetup(onSuccess, onFailure);
    }

    @Override
    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    @Override
    public boolean isInitiated() {
        // Needs both a client and an OK setup seen by BillingSetupCallback; after onDestroy the
        // client is null so this is false.
        return billingClient != null && setupFinished;
    }

    @Override
    public void checkForSubscription() {
        // The block is posted on the handler, so processPurchase runs there, once for each
        // subscription item that has a matching purchase.
        getActiveSubscriptions(productItems -> {
            for (ProductItem productItem : productItems) {
                purchaseProcessor.processPurchase(productItem);
            }
        });
    }

    @Override
    public boolean confirmPendingPurchase(Purchase purchase) {
        // Records the purchase the same way BillingListenerAdapter does, then consumes it; the
        // answer is true whatever the consume outcome.
        this.pendingPurchaseTokens.put(purchase.d(), purchase.f());
        consumePurchase(purchase.d());
        return true;
    }

    @Override
    public String getBase64Key() {
        return base64Key;
    }

    //region Private methods

    private void startSetup(Runnable onSuccess, Runnable onFailure) {
        // A client left from an earlier setup gets a() before a new one replaces it, as happens on
        // a retry or a SERVICE_UNAVAILABLE restart.
        if (billingClient != null) {
            billingClient.a();
        }

        // With no activity there is nothing to build the client on, so onFailure runs at once on
        // the caller's thread and no retry is scheduled.
        if (activity == null) {
            if (onFailure != null) {
                onFailure.run();
            }
            Log.e(TAG, "Null activity on iab helper initialization");
            return;
        }

        Intent serviceIntent =
            new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

        // Worked example: retryCount goes 0 to 1, 2, 3 and 4 over four retries; the next a() sees
        // 4 > 3 and posts onFailure instead, so at most four extra setups are tried.
        final Runnable retry = () -> {
            if (retryCount > 3) {
                if (onFailure != null) {
                    handler.post(onFailure);
                }
                return;
            }
            retryCount++;
            startSetup(onSuccess, onFailure);
        };

        // A new adapter is made on every setup; it holds this resolver and turns purchase updates
        // into consume calls.
        updatesListener = new BillingListenerAdapter(this);
        // Purchase-flow results go to this class's private onPurchasesUpdated first, which
        // verifies them before the adapter sees them.
        billingClient = BillingClient.newBuilder(activity)
                           .setListener(this::onPurchasesUpdated)
                           .b()
                           .a();

        // RetrySetupCallback runs the retry from its a() and, on OK, loads purchases and inventory
        // and then posts onSuccess.
        billingClient.startConnection(new RetrySetupCallback(this, onSuccess, retry));
    }

    /**
     * Always logs, but the dialog appears only while debug logging is on.
     */
    private void logError(String message) {
        Log.e(TAG, "Error: " + message);
        showAlert("Error: " + message);
    }
    //endregion

    @Override
    public void restoreIAP(Runnable onRestoreFinished) {
        // Nothing is restored here; the callback just runs at once on the caller's thread.
        if (onRestoreFinished != null) {
            onRestoreFinished.run();
        }
    }

    void processOwnedPurchases() {
        // Each shop item with a matching purchase goes to the processor; when several purchases
        // share a SKU, the last one in the list is used.
        List<IShopItem> shopItems = Arrays.asList(dataSupplier.getShopItems());
        for (IShopItem si : shopItems) {
            String sku = si.getInAppId();
            if (findPurchaseBySku(sku) != null) {
                Purchase purchase = findPurchaseBySku(sku);
                purchaseProcessor.processPurchase(new ProductItem(purchase, si.getProductType()));
            }
        }
    }

    final void queryPurchases() {
        // Runs at once when setupFinished is true, otherwise after BillingSetupCallback has
        // connected.
        runWhenInitiated(() -> {
            long startTime = System.currentTimeMillis();
            // Query purchases
            Purchase.PurchasesResult result = billingClient.b(BillingClient.SkuType.INAPP);
            Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
            // If there are subscriptions supported, we add subscription rows as well
            if (areSubscriptionsSupported()) {
                Purchase.PurchasesResult subscriptionResult = billingClient.b(BillingClient.SkuType.SUBS);
                Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                    + (System.currentTimeMillis() - startTime)
                    + "ms");
                Log.i(TAG, "Querying subscriptions result code: "
                    + subscriptionResult.c()
                    + " res: "
                    + (subscriptionResult.b() == null ? 0 : subscriptionResult.b().size())
                );

                if (subscriptionResult.c() == BillingClient.BillingResponseCode.OK) {
                    // Merges subscriptions into the in-app list so handleQueryResult treats both
                    // kinds together; a failed in-app query has no list to merge into.
                    if (result.b() != null) result.b().addAll(subscriptionResult.b());
                } else Log.e(TAG, "Got an error response trying to query subscription purchases");
            } else if (result.c() == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "Skipped subscription purchases query since they are not supported");
            } else {
                Log.w(TAG, "queryPurchases() got an error response code: " + result.c());
            }

            // handleQueryResult decides on the in-app result code alone, so a failed subscription
            // query still lets in-app purchases through, but a failed in-app query drops both.
            handleQueryResult(result);
        });
    }

    /**
     * Scans the whole list without stopping, so when two purchases share d() the later one is
     * returned; null when none match.
     */
    Purchase findPurchaseByToken(String purchaseToken) {
        Purchase p = null;
        for (Purchase purchase : purchases) {
            if (purchase.d().equals(purchaseToken)) {
                p = purchase;
            }
        }
        return p;
    }

    /**
     * Clearing first means a listener that never calls onGenerate yields null, and
     * verifyDeveloperPayload then fails for every purchase.
     */
    private String resolveDeveloperPayload() {
        developerPayload = null;
        if (generateListener != null) {
            // the listener is expected to set the payload through getOnGenerate()
            generateListener.invoke(null);
            return developerPayload;
        }
        // With no listener, the package name is the expected payload.
        return activity.getPackageName();
    }

    /**
     * Same last-match rule as findPurchaseByToken, matching on f() instead.
     */
    private Purchase findPurchaseBySku(String sku) {
        Purchase p = null;
        for (Purchase purchase : purchases) {
            if (purchase.f().equals(sku)) {
                p = purchase;
            }
        }
        return p;
    }

    void consumePurchase(String purchaseToken) {
        // A token already scheduled is skipped so repeated update callbacks do not consume it
        // twice; since only an OK consume removes it, a token whose consume failed is skipped too.
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        pendingConsumeTokens.add(purchaseToken);

        runWhenInitiated(() -> {
            ConsumeParams.Builder b = ConsumeParams.c();
            b.a(purchaseToken);
            ConsumeParams consumeParams = b.a();

            // The adapter receives the token from the reply and the reply's a() code, and removes
            // the token only on OK.
            billingClient.consumeAsync(consumeParams, (result, outToken) -> updatesListener.onConsumeFinished(outToken, result.a()));
        });


    }

    /**
     * When setupFinished is false this opens a new connection through BillingSetupCallback, which
     * runs success after an OK setup and again after the inventory it validates replies; a setup
     * that is not OK runs nothing.
     */
    private void runWhenInitiated(final Runnable success) {
        if (setupFinished) {
            success.run();
        } else {
            startConnection(success);
        }
    }

    private void handleQueryResult(Purchase.PurchasesResult result) {
        // After onDestroy the client is null, so a late query result is dropped.
        if (billingClient == null || result.c() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code ("
                + result.c()
                + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");
        // Clearing before refilling makes purchases mirror this query; onPurchasesUpdated then
        // re-verifies and re-adds each purchase.
        purchases.clear();
        onPurchasesUpdated(result.a(), result.b());
    }

    private void startConnection(final Runnable success) {
        BillingSetupCallback listener = new BillingSetupCallback(this, success);
        billingClient.startConnection(listener);
    }

    private boolean areSubscriptionsSupported() {
        // Any code other than OK counts as unsupported, and queryPurchases then skips the
        // subscription query.
        int responseCode = billingClient.a(BillingClient.FeatureType.SUBSCRIPTIONS).a();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    private void showAlert(String message) {
        if (!debugLogging) return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.a(message);
        alertDialogBuilder.a("OK", null);
        Log.i(TAG, "Showing alert dialog: " + message);
        // The builder is made on the calling thread, but show is posted to the UI thread so
        // background callbacks can reach here.
        activity.runOnUiThread(() -> alertDialogBuilder.a().show());
    }

    @Override
    public void getActiveSubscriptions(final ProductsListBlock block) {
        final List<ProductItem> products = new ArrayList<>();

        final Runnable onSuccess = () -> {
            if (block != null) block.invoke(products);
        };

        Runnable listener = () -> {
            // The listener may run once per query: start over so no subscription is listed twice.
            products.clear();
            List<IShopItem> shopItems = Arrays.asList(dataSupplier.getShopItems());
            for (IShopItem shopItem : shopItems) {
                if (shopItem == null) continue;
                if (shopItem.getProductType() == IShopItem.PRODUCT_TYPE_SUBSCRIPTION) {
                    String sku = shopItem.getInAppId();
                    if (findPurchaseBySku(sku) != null) {
                        products.add(new ProductItem(findPurchaseBySku(sku), shopItem.getProductType()));
                    }
                }
            }
            handler.post(onSuccess);
        };

        // On failure the block still receives the list, empty unless an earlier listener pass
        // filled it, so it never gets null.
        validateInventory(listener, () -> handler.post(onSuccess));
    }

    @Override
    public void getProductForShopItem(final IShopItem shopItem, final ProductBlock block) {
        // A null block makes the call do nothing; a null item answers null on the caller's thread
        // without touching inventory.
        if (block == null) return;
        if (shopItem == null) {
            block.invoke(null);
            return;
        }

        Runnable listener = () -> {
            // The not-found answer is given directly on the thread running the listener, while a
            // found product is posted to the handler.
            if (findPurchaseBySku(shopItem.getInAppId()) == null) {
                block.invoke(null);
                return;
            }

            Purchase purchase = findPurchaseBySku(shopItem.getInAppId());
            ProductItem productItem = purchase != null ? new ProductItem(purchase, shopItem.getProductType()) : null;
            handler.post(() -> block.invoke(productItem));
        };

        validateInventory(listener, () -> handler.post(() -> block.invoke(null)));
    }

    @Override
    public void validateInventory(Runnable onSuccess, Runnable onFailure) {
        // Known purchases let onSuccess run right away; it runs again from each SKU query reply
        // that does not fail, so callers can see it several times.
        if (!purchases.isEmpty() && onSuccess != null) onSuccess.run();

        final List<String> subscriptionSkus = new ArrayList<>();
        final List<String> inAppSkus = new ArrayList<>();
        List<IShopItem> shopItems = Arrays.asList(dataSupplier.getShopItems());
        // Each shop item goes into exactly one list by isSubscription; both queries are issued
        // even when a list is empty.
        for (IShopItem si : shopItems) {
            if (si.isSubscription()) {
                subscriptionSkus.add(si.getInAppId());
            } else {
                inAppSkus.add(si.getInAppId());
            }
        }

        SkuDetailsResponseListener subsListener = createInventoryListener(onSuccess, onFailure);
        querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSkus, subsListener);

        SkuDetailsResponseListener inAppListener = createInventoryListener(onSuccess, onFailure);
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus, inAppListener);
    }

    /**
     * One listener is made per query so each reply calls onSuccess or onFailure on its own.
     */
    private SkuDetailsResponseListener createInventoryListener(Runnable onSuccess, Runnable onFailure) {
        return (result, skuDetailsList) -> {
            if (billingClient == null) {
                if (onFailure != null) onFailure.run();
                return;
            }

            if (result.a() == BillingClient.BillingResponseCode.ERROR) {
                logError("Failed to query inventory: " + result);
                if (onFailure != null) onFailure.run();
                return;
            }

            // Instead of calling onFailure, this restarts the setup with the same callbacks, which
            // then run once the new client is up.
            if (result.a() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                logError("Failed to query inventory: " + result);
                startSetup(onSuccess, onFailure);
                return;
            }

            // Any other code, OK or not, falls through and counts as success; a null or empty list
            // leaves the cache unchanged.
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // A detail already cached under the same c() key is replaced.
                    skuDetailsMap.put(skuDetails.c(), skuDetails);
                }
            }

            if (onSuccess != null) onSuccess.run();
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RC_REQUEST results are handled, and only once init has created the handler.
        if (requestCode != RC_REQUEST) return;

        if (handler != null) {
            // Every handled result ends the flow here: the intent is kept and a still-pending item
            // is reported as cancelled, whatever resultCode says.
            handler.post(() -> {
                lastPurchaseIntent = data;
                if (pendingItem != null) {
                    purchaseProcessor.purchaseCanceled(pendingItem.getInAppId());
                    pendingItem = null;
                }
            });
        }
    }

    @Override
    public Action<String> getOnGenerate() {
        return onGenerate;
    }

    @Override
    public Intent getLastPurchaseIntent() {
        return lastPurchaseIntent;
    }

    @Override
    public boolean isLastPurchaseIntentExists() {
        return lastPurchaseIntent != null;
    }

    @Override
    public void getProductsInfo(Runnable onSuccess, Runnable onFailure) {
        // Copies cached details into every shop item found in skuDetailsMap through update; items
        // without cached details keep their values, and onSuccess may be posted more than once
        // since validateInventory can run this listener several times.
        Runnable listener = () -> {
            List<IShopItem> shopItems = Arrays.asList(dataSupplier.getShopItems());
            for (IShopItem si : shopItems) {
                String sku = si.getInAppId();
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    si.update(skuDetails.b(), skuDetails.a(), skuDetails.e());
                }
            }
            if (onSuccess != null) handler.post(onSuccess);
        };

        validateInventory(listener, () -> {
            if (onFailure != null) handler.post(onFailure);
        });
    }

    @Override
    public void receivedBroadcast() {
        // Refreshes skuDetailsMap without callbacks; a SERVICE_UNAVAILABLE reply still restarts
        // setup.
        validateInventory(null, null);
    }

    @Override
    public void onDestroy() {
        // Ends the client even while it is connecting, so no connection outlives the activity.
        if (billingClient != null) {
            billingClient.a();
            billingClient = null;
        }
    }

    @Override
    public void processPurchase(String newSku, String newSkuType, List<String> oldSkus) {
        // The flow uses the SkuDetails cached for newSku, so validateInventory must have filled
        // skuDetailsMap first; oldSkus is copied into a new ArrayList.
        runWhenInitiated(() -> {
            Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
            SkuDetails skuDetails = skuDetailsMap.get(newSku);
            ArrayList<String> oldSkusArrayList = oldSkus != null ? new ArrayList<>(oldSkus) : null;

            BillingFlowParams.Builder b = BillingFlowParams.j();
            b.setSkuDetails(skuDetails);
            b.a(oldSkusArrayList);
            BillingFlowParams purchaseParams = b.a();

            // The outcome comes back through onPurchasesUpdated, the listener set in startSetup.
            billingClient.launchBillingFlow(activity, purchaseParams);
        });
    }

    private void querySkuDetails(final String billingType,
                                 final List<String> itemList,
                                 final SkuDetailsResponseListener listener) {
        // Deferred until the client is ready; the reply goes to listener, which fills
        // skuDetailsMap.
        runWhenInitiated(() -> {
            SkuDetailsParams.Builder b = SkuDetailsParams.c();
            b.setSkusList(itemList);
            b.setType(billingType);
            SkuDetailsParams params = b.a();
            billingClient.querySkuDetailsAsync(params, listener);
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // On OK each new purchase is verified and kept, then the whole kept list, older purchases
        // included, goes to the adapter, which calls consumePurchase for each;
        // pendingConsumeTokens stops repeats.
        if (result.a() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    verifyAndAddPurchase(purchase);
                }
                updatesListener.onPurchasesUpdated(this.purchases);
            }
        } else if (result.a() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // Only an item recorded by requestPurchase is reported; a cancel with no pending item
            // is just logged.
            if (pendingItem != null) {
                purchaseProcessor.purchaseCanceled(pendingItem.getInAppId());
                pendingItem = null;
            }
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.a());
        }
    }

    private void verifyAndAddPurchase(Purchase purchase) {
        // A purchase whose signature does not check against base64Key is dropped and never
        // acknowledged, consumed or processed.
        if (!verifySignature(purchase.b(), purchase.e())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        // Acknowledging starts before the purchase is stored; its reply arrives later and only
        // then reaches the processor for subscriptions.
        acknowledgePurchase(purchase);
        Log.d(TAG, "Got a verified purchase: " + purchase);
        this.purchases.add(purchase);
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Only purchases in the PURCHASED state whose g() is false are acknowledged.
        if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.g()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.c();
                builder.a(purchase.d());
                AcknowledgePurchaseParams acknowledgePurchaseParams = builder.a();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
                    if (result.a() == BillingClient.BillingResponseCode.OK) {
                        // Subscriptions reach the processor here after acknowledgement, while
                        // other items reach it from the adapter's onConsumeFinished.
                        if (dataSupplier.getShopItemBySku(purchase.f()).isSubscription()) {
                            purchaseProcessor.processPurchase(new ProductItem(purchase, dataSupplier.getShopItemBySku(purchase.f()).getProductType()));
                        }
                    }
                });
            }
        }
    }

    private boolean verifySignature(String signedData, String signature) {
        // Uses SignatureVerifier.verifyPurchase with the stored key, unlike validatePurchase,
        // which rejects empty input and decodes the key itself.
        return SignatureVerifier.verifyPurchase(getBase64Key(), signedData, signature);
    }

    @Override
    public void requestPurchase(final IShopItem product) {
        // Current purchases go to the adapter first, which calls consumePurchase for each before
        // the new flow starts.
        updatesListener.onPurchasesUpdated(purchases);
        // Kept so a later cancel reports this item's id.
        pendingItem = product;
        if (product.isSubscription()) {

            // An existing subscription becomes the old SKU to replace; with none, the flow starts
            // with null old SKUs.
            IShopItem existingSubscription = dataSupplier.getExistingSubscription();
            String[] oldSkus = existingSubscription != null
                ? new String[] {existingSubscription.getInAppId()}
                : null;

            purchaseSubscription(oldSkus, product.getInAppId());
        } else {
            purchaseInApp(product);
        }
    }

    @Override
    public void purchaseInApp(IShopItem product) {
        processPurchase(product.getInAppId(), BillingClient.SkuType.INAPP, null);
    }

    @Override
    public void purchaseSubscription(String[] oldSkus, String productId) {
        // Arrays.asList wraps the array; processPurchase then copies it into its own list.
        List<String> listOfOldSkus = oldSkus != null ? Arrays.asList(oldSkus) : null;
        processPurchase(productId, BillingClient.SkuType.SUBS, listOfOldSkus);
    }

    @Override
    public boolean verifyDeveloperPayload(Purchase purchase) {
        // A null payload never matches, and the comparison ignores case; resolveDeveloperPayload
        // also clears the stored payload on each call.
        String payload = purchase.a();

        return payload != null && payload.equalsIgnoreCase(resolveDeveloperPayload());
    }

    @Override
    public boolean validatePurchase(String signedData, String signature) {
        // Any empty input fails before the key is decoded, with a log line and, when debug logging
        // is on, an alert.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64Key)) {
            logError("Purchase verification failed: missing data.");
            return false;
        }

        return SignatureVerifier.verify(SignatureVerifier.decodeKey(base64Key), signature, signedData);
    }

    @Override
    public void subscribeToGeneration(Action<String> callback) {
        // Only one listener is kept; a new call replaces the old one, and null makes
        // resolveDeveloperPayload fall back to the package name.
        generateListener = callback;
    }

    /**
     * Receives the resolver's events; BillingListenerAdapter is the implementation created in
     * startSetup.
     */
    public interface BillingUpdatesListener {

        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }
}
