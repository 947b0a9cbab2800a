/*
 * Turns the resolver's billing events into follow-up work: consume replies reach the processor,
 * and purchase updates become consume requests. It uses the resolver's package-private fields
 * directly, sharing pendingConsumeTokens, pendingPurchaseTokens, dataSupplier and
 * purchaseProcessor with it.
 */
package mobi.renvafen.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import mobi.renvafen.billing.product.ProductItem;

class BillingListenerAdapter implements AndroidPurchaseResolver.BillingUpdatesListener {

    final AndroidPurchaseResolver resolver;

    BillingListenerAdapter(AndroidPurchaseResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.i(AndroidPurchaseResolver.getTag(), "Billing client setup finished");
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        // Only an OK result delivers a non-subscription purchase found by this token and frees the
        // token; any other code leaves it in pendingConsumeTokens.
        if (result == BillingClient.BillingResponseCode.OK) {
            if (resolver.findPurchaseByToken(token) != null && !resolver.dataSupplier.getShopItemBySku(resolver.findPurchaseByToken(token).f())
                .isSubscription()) {
                resolver.purchaseProcessor.processPurchase(new ProductItem(resolver.findPurchaseByToken(token),
                    resolver.dataSupplier.getShopItemBySku(resolver.findPurchaseByToken(token).f())
                        .getProductType()));
            }
            resolver.pendingConsumeTokens.remove(token);
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Every purchase in the list is consumed, subscriptions included; consumePurchase
            // skips tokens already pending.
            resolver.pendingPurchaseTokens.put(purchase.d(), purchase.f());
            resolver.consumePurchase(purchase.d());
        }
    }
}
