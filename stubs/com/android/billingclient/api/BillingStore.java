// Stand-in for the Play Store service behind the Play Billing library (not a library class).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static state of the store every BillingClient talks to: the catalogue, the purchases it holds
 * (mapped to their SKU type) and whether the service can be reached. It never charges anyone;
 * purchases come only from addPurchase.
 */
public final class BillingStore {

    static final List<JSONObject> CATALOGUE = new ArrayList<>();
    static final Map<Purchase, String> PURCHASES = new LinkedHashMap<>();
    static boolean serviceAvailable = true;
    static String failingQueryType;

    private BillingStore() {
    }

    /**
     * Lists a SKU of the given type (BillingClient.SkuType) with its formatted price and icon URL.
     */
    public static void addProduct(String sku, String type, String price, String iconUrl) {
        CATALOGUE.add(new JSONObject(Map.of("productId", sku, "type", type, "price", price, "iconUrl", iconUrl)));
    }

    /**
     * Holds a purchase of the given type; the JSON and signature are handed out as given.
     */
    public static void addPurchase(String type, String json, String signature) throws JSONException {
        PURCHASES.put(new Purchase(json, signature), type);
    }

    /**
     * While false, connecting ends in a disconnect.
     */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    /**
     * While set, querying the held purchases of this SkuType answers ERROR with no list.
     */
    public static void setFailingQueryType(String skuType) {
        failingQueryType = skuType;
    }

    /**
     * Empties the catalogue and the purchases, makes the service available and lets every query
     * succeed.
     */
    public static void reset() {
        CATALOGUE.clear();
        PURCHASES.clear();
        serviceAvailable = true;
        failingQueryType = null;
    }
}
