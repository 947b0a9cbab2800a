/*
 * Handles the connection result of startSetup. On OK it notifies the updates listener, queries
 * purchases, validates inventory, passes owned purchases to the processor, posts onSuccess and
 * resets retryCount; it leaves setupFinished unchanged, so the resolver's later calls connect
 * again through BillingSetupCallback.
 */
package mobi.renvafen.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class RetrySetupCallback implements BillingClientStateListener {

    final AndroidPurchaseResolver resolver;
    final Runnable onSuccess;
    final Runnable retry;

    RetrySetupCallback(AndroidPurchaseResolver resolver, Runnable onSuccess, Runnable retry) {
        this.resolver = resolver;
        this.onSuccess = onSuccess;
        this.retry = retry;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.a() == BillingClient.BillingResponseCode.OK) {
            resolver.updatesListener.onBillingClientSetupFinished();
            resolver.queryPurchases();
            resolver.validateInventory(() -> resolver.handler.post(() -> {
                resolver.processOwnedPurchases();
                if (onSuccess != null) resolver.handler.post(onSuccess);
            }), () -> {
                if (onSuccess != null) resolver.handler.post(onSuccess);
            });
            resolver.retryCount = 0;
        }
    }

    @Override
    public void a() {
        // Runs the retry built in startSetup, which sets up a new client until the retry limit is
        // passed.
        retry.run();
    }
}
