// Stand-in for the Play Billing library's SkuDetails, with the shrunk names the project calls.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * Store listing of one SKU, read from a catalogue entry's JSON.
 */
public class SkuDetails {

    private final JSONObject json;

    SkuDetails(JSONObject json) {
        this.json = json;
    }

    /** Returns the product id. */
    public String a() {
        return json.optString("productId");
    }

    /** Returns the formatted price. */
    public String b() {
        return json.optString("price");
    }

    /** Returns the SKU, the same id as a(). */
    public String c() {
        return json.optString("productId");
    }

    /** Returns the icon URL. */
    public String e() {
        return json.optString("iconUrl");
    }
}
