package mobi.renvafen.unity.purchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reported it: item type, purchase JSON and its signature.
 */
public class PurchaseData {

    /**
     * "inapp" or "subs", as the helper queried or bought it.
     */
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;

    /**
     * The SKU is read from the JSON's productId.
     */
    PurchaseData(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        // JSON without a productId throws here, so such a purchase is never built and the helper
        // drops it.
        this.sku = new JSONObject(originalJson).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
