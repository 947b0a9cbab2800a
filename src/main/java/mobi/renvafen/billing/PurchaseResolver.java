/*
 * Declares the billing operations the app calls, implemented by AndroidPurchaseResolver: init with
 * a data supplier, processor and base64 key, inventory and product lookups that answer through
 * callbacks, purchase requests, payload and signature checks, and hooks for activity results,
 * broadcasts and destroy. Callers must run init first, since the implementation creates its
 * Handler and billing client there. Most answers are asynchronous: callbacks may run later, on the
 * Handler, and some more than once.
 */
package mobi.renvafen.billing;

import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.List;

import mobi.renvafen.billing.delegates.Action;
import mobi.renvafen.billing.product.ProductBlock;
import mobi.renvafen.billing.product.ProductsListBlock;
import mobi.renvafen.billing.purchase.IPurchaseResolverDataSupplier;
import mobi.renvafen.billing.shop.IPurchaseProcessor;
import mobi.renvafen.billing.shop.IShopItem;

/**
 * In the implementation, purchases read the SKU details that validateInventory caches, so
 * validateInventory, or getProductsInfo, which calls it, should complete before purchaseInApp,
 * purchaseSubscription or requestPurchase.
 */
public interface PurchaseResolver {

    /**
     * @noinspection unused
     */
    void init(IPurchaseResolverDataSupplier dataSupplier, IPurchaseProcessor purchaseProcessor, String base64Key,
              Runnable onSuccess, Runnable onFailure);

    /**
     * @noinspection unused
     */
    void enableDebugLogging(boolean enable);

    /**
     * @noinspection unused
     */
    boolean isInitiated();

    /**
     * @noinspection unused
     */
    void checkForSubscription();

    /**
     * @noinspection unused
     */
    boolean confirmPendingPurchase(Purchase purchase);

    /**
     * @noinspection unused
     */
    void restoreIAP(final Runnable onRestoreFinished);

    /**
     * @noinspection unused
     */
    void receivedBroadcast();

    /**
     * @noinspection unused
     */
    void onDestroy();

    /**
     * @noinspection unused
     */
    void processPurchase(String newSku, String newSkuType, List<String> oldSkuList);

    /**
     * @noinspection unused
     */
    @SuppressWarnings("SameParameterValue")
    void getActiveSubscriptions(ProductsListBlock block);

    /**
     * @noinspection unused
     */
    void getProductForShopItem(IShopItem item, ProductBlock block);

    /**
     * @noinspection unused
     */
    void getProductsInfo(Runnable onSuccess, Runnable onFailure);

    /**
     * @noinspection unused
     */
    void validateInventory(Runnable onSuccess, Runnable onFailure);

    /**
     * @noinspection unused
     */
    void purchaseInApp(IShopItem product);

    /**
     * @noinspection unused
     */
    void purchaseSubscription(String[] oldSkus, String newItem);

    /**
     * @noinspection unused
     */
    void requestPurchase(IShopItem product);

    /**
     * @noinspection unused
     */
    boolean verifyDeveloperPayload(Purchase purchase);

    /**
     * @noinspection unused
     */
    boolean validatePurchase(String signedData, String signature);

    /**
     * @noinspection unused
     */
    void subscribeToGeneration(Action<String> callback);

    /**
     * @noinspection unused
     */
    Action<String> getOnGenerate();

    /**
     * @noinspection unused
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @noinspection unused
     */
    Intent getLastPurchaseIntent();

    /**
     * @noinspection unused
     */
    boolean isLastPurchaseIntentExists();

    /**
     * @noinspection unused
     */
    String getBase64Key();
}
