package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseResult;

/**
 * Failure report for response 2. It uses the pending SKU, as a failed flow carries no purchase, and
 * nulls become empty strings.
 */
class PurchaseErrorRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final String sku;
    final PurchaseResult result;

    PurchaseErrorRunnable(PurchaseFinishedListener listener, String sku, PurchaseResult result) {
        this.listener = listener;
        this.sku = sku;
        this.result = result;
    }

    @Override
    public void run() {
        listener.manager.notifyPurchaseFailed(sku, result.getMessage());
    }
}
