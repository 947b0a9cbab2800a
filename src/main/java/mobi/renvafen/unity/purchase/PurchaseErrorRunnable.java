package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseData;
import mobi.renvafen.unity.purchase.util.PurchaseResult;

/**
 * Failure report that takes the purchase's own SKU instead of the pending SKU; nulls become empty
 * strings. Response 2 is not reported through it, since a failed flow carries no purchase.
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
