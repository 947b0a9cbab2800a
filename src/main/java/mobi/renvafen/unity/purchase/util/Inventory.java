package mobi.renvafen.unity.purchase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases by SKU, and the SKU details JSON the query returned.
 */
public class Inventory {

    /**
     * One purchase per SKU; a later purchase of the same SKU replaces the earlier one.
     */
    private final Map<String, PurchaseData> purchases = new HashMap<>();
    /**
     * Raw JSON, in the order the service returned it, duplicates kept.
     */
    private final List<String> skuDetails = new ArrayList<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /**
     * Null when the SKU is not owned.
     */
    public PurchaseData getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Package-private: only the helper fills the inventory.
     */
    void addPurchase(PurchaseData purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(String detailsJson) {
        skuDetails.add(detailsJson);
    }
}
