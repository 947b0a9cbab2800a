/*
 * Handles connection results for runWhenInitiated: on an OK setup it sets setupFinished, runs the
 * waiting action, validates inventory, hands owned purchases to the processor and posts the action
 * again. The action can therefore run more than once, first directly and then on the handler.
 */
package mobi.renvafen.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupCallback implements BillingClientStateListener {

    final AndroidPurchaseResolver resolver;
    final Runnable onSuccess;

    BillingSetupCallback(AndroidPurchaseResolver resolver, Runnable onSuccess) {
        this.resolver = resolver;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.d(AndroidPurchaseResolver.getTag(), "Setup finished. Response code: " + result.a());
        if (result.a() == BillingClient.BillingResponseCode.OK) {
            resolver.setupFinished = true;
            if (onSuccess != null) {
                onSuccess.run();
            }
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
        // Marks the resolver as not set up, so the next runWhenInitiated connects again.
        resolver.setupFinished = false;
    }
}
