/*
 * The three argument-free outcomes of a purchase: cancel, success and error.
 */
package mobi.renvafen.billing.shop;

public interface PurchaseCallback {
    void onCancel();
    void onSuccess();
    void onError();
}
