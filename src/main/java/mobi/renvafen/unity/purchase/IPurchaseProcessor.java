/*
 * Receives owned or bought purchases, failures and cancels from the resolver, on its handler.
 */
package mobi.renvafen.unity.purchase;

public interface IPurchaseProcessor {

    void processPurchase(ProductPurchase purchase);

    void purchaseFailed(String sku, String message);

    void purchaseCanceled(String sku);

}
