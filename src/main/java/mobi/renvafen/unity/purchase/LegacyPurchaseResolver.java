package mobi.renvafen.unity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;

import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.purchase.util.IabBroadcastReceiver;
import mobi.renvafen.unity.purchase.util.IabHelper;
import mobi.renvafen.unity.purchase.util.Inventory;
import mobi.renvafen.unity.purchase.util.PurchaseData;

/**
 * Will manage in app purchases throughout the execution
 * of an android activity.
 *
 */
public class LegacyPurchaseResolver implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Items to be bought.
     */
    private IShopItem[] items;

    /**
     * Public key for in-app billing.
     */
    private String publicKey;

    /**
     * Number of attempts to restart {@link IabHelper}.
     */
    private int retryCount = 0;

    private Activity activity;

    /**
     * In-app billing helper.
     */
    IabHelper helper;

    /**
     * Incoming fresh inventory.
     */
    Inventory inventory;

    /**
     * Processor callbacks for purchase and setup results are posted here.
     */
    Handler handler;

    /**
     * The ID of pending SKU.
     */
    String pendingSku;

    private IabBroadcastReceiver broadcastReceiver;

    IPurchaseProcessor processor;

    private IabHelper.OnIabPurchaseFinishedListener purchaseListener;

    public LegacyPurchaseResolver(Activity activity) {
        this.activity = activity;
        initPurchaseListener();
    }

    /**
     * Keeps the items, processor and key, then sets billing up. The handler is made on the calling
     * thread, so processor callbacks, onSuccess and onFailure are posted to it.
     */
    public void init(IShopItem[] items, IPurchaseProcessor processor, String publicKey, Runnable onSuccess,
                     Runnable onFailure) {
        this.handler = new Handler();

        this.items = items;
        this.processor = processor;
        this.publicKey = publicKey;
        setupBilling(onSuccess, onFailure);
    }

    /**
     * Starts the purchase flow for the item; type 2 is bought as a subscription. The result comes
     * back through onActivityResult.
     */
    public void requestPurchase(IShopItem item) {
        pendingSku = item.getInAppId();
        helper.launchPurchaseFlow(activity, pendingSku,
                item.getProductType() == IShopItem.PRODUCT_TYPE_SUBSCRIPTION ? "subs" : "inapp", 10001,
                purchaseListener, "");
    }

    /**
     * Replaces any existing receiver and helper, then binds billing again. Failed setups are
     * retried. With retryCount starting at 0, four retries run and the fifth failure posts
     * onFailure. The counter resets once setup succeeds, so it limits only consecutive failures.
     */
    final void setupBilling(final Runnable onSuccess, final Runnable onFailure) {
        // Unregister the previous broadcast receiver
        if (broadcastReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered. That case is only logged.
                activity.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Dispose current billing helper
        if (helper != null) {
            helper.dispose();
        }

        // Create new billing helper
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding a service needs an explicit intent, so the package is fixed here.
        intent.setPackage("com.android.vending");

        helper = new IabHelper(activity, getPublicKey(), intent);
        helper.enableDebugLogging(false);

        final Runnable retry = () -> {
            if (retryCount > 3) {
                if (onFailure != null) {
                    handler.post(onFailure);
                }
            } else {
                retryCount++;
                setupBilling(onSuccess, onFailure);
            }
        };

        // retry is also passed as the failure path of setup itself, so those failures count
        // toward retryCount too.
        helper.startSetup(
                // Listener of setup
                result -> {
                    if (!result.isSuccess()) {
                        logError("Problem setting up in-app billing: " + result);
                        retry.run();
                        return;
                    }

                    // no billing helper anymore? If so, retry.
                    if (helper == null) {
                        retry.run();
                        return;
                    }

                    // Listen for purchase updates once the helper is set up.
                    broadcastReceiver = new IabBroadcastReceiver(this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    activity.registerReceiver(broadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    retryCount = 0;

                    // Runs on the handler. Owned purchases go to the processor before onSuccess is
                    // posted, and a missing inventory counts as a setup failure.
                    queryInventory(() -> handler.post(() -> {
                        if (inventory == null) {
                            retry.run();
                        } else {
                            deliverOwnedPurchases();

                            if (onSuccess != null) {
                                handler.post(onSuccess);
                            }
                        }
                    }), () -> {
                        if (onSuccess != null) {
                            handler.post(onSuccess);
                        }
                    });
                },
                retry);
    }

    /**
     * A cached inventory skips the query entirely, so nothing is fetched while inventory is set.
     */
    private void queryInventory(final Runnable onSuccess, final Runnable onFailure) {

        if (inventory != null) {
            if (onSuccess != null) {
                onSuccess.run();
            }

            return;
        }

        ArrayList<String> subscriptionSkus = new ArrayList<>();
        ArrayList<String> inAppSkus = new ArrayList<>();

        for (IShopItem item : items) {
            // Type 2 goes to the subscription list and any other type to the in-app list.
            if (item.getProductType() == IShopItem.PRODUCT_TYPE_SUBSCRIPTION) {
                subscriptionSkus.add(item.getInAppId());
            } else {
                inAppSkus.add(item.getInAppId());
            }
        }

        try {
            helper.queryInventoryAsync(true, inAppSkus, subscriptionSkus, createInventoryListener(onSuccess, onFailure));
        } catch (IabHelper.IabException e) {
            e.printStackTrace();

            logError("Error on querying inventory.");

            if (onFailure != null) {
                onFailure.run();
            }
        }

    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        inventory = null;
        queryInventory(null, null);
    }

    private void initPurchaseListener() {
        purchaseListener = createPurchaseListener();
    }

    private String getPublicKey() {
        return publicKey;
    }

    // Logging is disabled.
    private void logMessage(String message) {
    }

    private IabHelper.QueryInventoryFinishedListener createInventoryListener(Runnable onSuccess, final Runnable onFailure) {
        return new QueryInventoryCallback(this, onFailure, onSuccess);
    }

    /**
     * A null SKU gives null. Null entries are skipped, and the first item with a matching ID wins.
     */
    final IShopItem findItem(String sku) {
        if (sku == null)
            return null;

        for (IShopItem curItem : items) {
            if (null != curItem) {
                if (sku.equals(curItem.getInAppId()))
                    return curItem;
            }
        }
        return null;
    }

    private IabHelper.OnIabPurchaseFinishedListener createPurchaseListener() {
        return new PurchaseFinishedListener(this);
    }

    /**
     * Logs an error message.
     */
    final void logError(String errorMessage) {
        logMessage("Error: " + errorMessage);
    }

    /**
     * Let the processor know about bought items.
     */
    private void deliverOwnedPurchases() {
        // Check for items we own. Notify processor on those items.
        for (IShopItem item : items) {
            // Reached only after inventory is non-null. Each owned item goes to the processor
            // synchronously with its shop product type.
            String inAppId = item.getInAppId();
            if (inventory.hasPurchase(inAppId)) {
                PurchaseData purchase = inventory.getPurchase(inAppId);
                processor.processPurchase(new ProductPurchase(purchase, item.getProductType()));
            }
        }
    }

    /**
     * Only request code 10001 is considered. If no helper exists or it does not handle the result,
     * a cancel with a null SKU is posted, provided a handler is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (10001 != requestCode) {
            return;
        }

        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
            if (handler != null) {
                handler.post(new CancelRunnable(this));
            }
        }
    }

    /**
     * Call to disconnect.
     * Unregisters the broadcast receiver and disposes the billing helper.
     */
    public void dispose() {
        // Disconnect the broadcast receiver
        if (broadcastReceiver != null) {
            try {
                activity.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }


        if (helper != null) {
            helper.dispose();
        }
    }


    /**
     * Nulls become empty strings, so the processor never receives null here.
     */
    final void notifyPurchaseFailed(String sku, String errorMessage) {
        if (sku == null) {
            sku = "";
        }
        if (errorMessage == null) {
            errorMessage = "";
        }
        processor.purchaseFailed(sku, errorMessage);
    }


}
