/*
 * Receives purchase results: a ProductItem on success, the SKU and error text on failure, and the
 * SKU alone on cancel.
 */
package mobi.renvafen.billing.shop;

import mobi.renvafen.billing.product.ProductItem;

public interface IPurchaseProcessor {
    void processPurchase(ProductItem info);
    void purchaseFailed(String sku, String error);
    void purchaseCanceled(String sku);
}
