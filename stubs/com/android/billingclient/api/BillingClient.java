// Stand-in for the Play Billing library's BillingClient, with the shrunk names the project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client of the BillingStore; every listener is called through the main thread's looper.
 */
public class BillingClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Returns whether the client is connected. */
    public boolean b() {
        return ready;
    }

    /** Returns the held purchases of the given SkuType, or ERROR and no list for a failing type. */
    public Purchase.PurchasesResult b(String skuType) {
        if (skuType.equals(BillingStore.failingQueryType)) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.ERROR), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> held : BillingStore.PURCHASES.entrySet()) {
            if (held.getValue().equals(skuType)) {
                purchases.add(held.getKey());
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** Returns whether the given FeatureType is supported; the only one named, subscriptions, is. */
    public BillingResult a(String feature) {
        // Any feature name answers OK; the library answers FEATURE_NOT_SUPPORTED for one the
        // device lacks.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = BillingStore.serviceAvailable;
        if (ready) {
            mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
        } else {
            mainHandler.post(listener::a);
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Answers OK even before connecting, where the library answers SERVICE_DISCONNECTED.
        List<SkuDetails> details = new ArrayList<>();
        for (JSONObject entry : BillingStore.CATALOGUE) {
            if (entry.optString("type").equals(params.type) && params.skus.contains(entry.optString("productId"))) {
                details.add(new SkuDetails(entry));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Starts the flow, which the user always cancels: the result is OK and the cancel reaches the
     * builder's listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() ->
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase held = findHeld(params.purchaseToken);
        if (held != null) {
            held.acknowledged = true;
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ownedResult(held)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase held = findHeld(params.purchaseToken);
        // Only one-time products are consumed: a subscription stays held and the answer is ERROR.
        boolean subscription = held != null && SkuType.SUBS.equals(BillingStore.PURCHASES.get(held));
        BillingResult result = subscription ? new BillingResult(BillingResponseCode.ERROR) : ownedResult(held);
        if (!subscription) {
            BillingStore.PURCHASES.remove(held);
        }
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase findHeld(String purchaseToken) {
        for (Purchase purchase : BillingStore.PURCHASES.keySet()) {
            if (purchase.d().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult ownedResult(Purchase held) {
        return new BillingResult(held != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases; the stand-in always reports them. */
        public Builder b() {
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            // Builds without b() or a listener, where the library's build throws
            // IllegalArgumentException.
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {

        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {

        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface SkuType {

        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
