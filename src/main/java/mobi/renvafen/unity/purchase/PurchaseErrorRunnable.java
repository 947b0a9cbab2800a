package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseData;
import mobi.renvafen.unity.purchase.util.PurchaseResult;

/**
 * Failure report for response 2. It uses the purchase's own SKU instead of the pending SKU, and
 * nulls become empty strings. A failed flow carries no purchase, so then the pending SKU is used.
 */
class PurchaseErrorRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final PurchaseData purchaseData;
    final String pendingSku;
    final PurchaseResult result;

    PurchaseErrorRunnable(PurchaseFinishedListener listener, PurchaseData purchaseData, String pendingSku,
                          PurchaseResult result) {
        this.listener = listener;
        this.purchaseData = purchaseData;
        this.pendingSku = pendingSku;
        this.result = result;
    }

    @Override
    public void run() {
        listener.manager.notifyPurchaseFailed(purchaseData != null ? purchaseData.getSku() : pendingSku,
                result.getMessage());
    }
}
