/*
 * Reports a successful purchase with only the purchased item's id.
 */
package mobi.renvafen.billing.shop;

public interface UndefinedPurchaseCallback {
    void onSuccess(String itemId);
}
