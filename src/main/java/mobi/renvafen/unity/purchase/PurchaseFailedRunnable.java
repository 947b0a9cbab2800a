/*
 * Reports a failed purchase of the given SKU with the result's message to the processor when run;
 * a null SKU or message reaches it as an empty string through notifyPurchaseFailed.
 */
package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseResult;

class PurchaseFailedRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final String sku;
    final PurchaseResult result;

    PurchaseFailedRunnable(PurchaseFinishedListener listener, String sku, PurchaseResult result) {
        this.listener = listener;
        this.sku = sku;
        this.result = result;
    }

    @Override
    public void run() {
        listener.manager.notifyPurchaseFailed(sku, result.getMessage());
    }
}
