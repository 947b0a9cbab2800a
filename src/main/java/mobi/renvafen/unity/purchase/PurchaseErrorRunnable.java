package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseData;
import mobi.renvafen.unity.purchase.util.PurchaseResult;

/**
 * Failure report for response 2. It uses the purchase's own SKU instead of the pending SKU, and
 * nulls become empty strings.
 */
class PurchaseErrorRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final PurchaseData purchaseData;
    final PurchaseResult result;

    PurchaseErrorRunnable(PurchaseFinishedListener listener, PurchaseData purchaseData, PurchaseResult result) {
        this.listener = listener;
        this.purchaseData = purchaseData;
        this.result = result;
    }

    @Override
    public void run() {
        listener.manager.notifyPurchaseFailed(purchaseData.getSku(), result.getMessage());
    }
}
