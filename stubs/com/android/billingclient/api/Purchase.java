// Stand-in for the Play Billing library's Purchase, with the shrunk names the project calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase as the store signed it: the JSON is kept as given, since the signature covers it.
 */
public class Purchase extends N {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    /**
     * Starts from the JSON's acknowledged field (false when absent); the store sets it on
     * acknowledgment.
     */
    boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        // The library's Purchase reads acknowledgment from its JSON alone; here the flag changes
        // when the store acknowledges.
        this.acknowledged = json.optBoolean("acknowledged");
    }

    /** Returns the developer payload. */
    public String a() {
        return json.optString("developerPayload");
    }

    /** Returns the original JSON, the signed data. */
    public String b() {
        return originalJson;
    }

    /** Returns the purchase state: a JSON purchaseState of 4 is pending, any other purchased. */
    public int c() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    /** Returns the purchase token. */
    public String d() {
        return json.optString("purchaseToken");
    }

    /** Returns the signature. */
    public String e() {
        return signature;
    }

    /** Returns the SKU. */
    public String f() {
        return json.optString("productId");
    }

    /** Returns whether the purchase is acknowledged. */
    public boolean g() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public interface PurchaseState {

        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * Answer to BillingClient.b(String): a result and the purchases held, in a list the caller
     * may add to.
     */
    public static class PurchasesResult {

        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        /** Returns the billing result. */
        public BillingResult a() {
            return result;
        }

        /** Returns the purchases. */
        public List<Purchase> b() {
            return purchases;
        }

        /** Returns the response code. */
        public int c() {
            return result.a();
        }
    }
}
