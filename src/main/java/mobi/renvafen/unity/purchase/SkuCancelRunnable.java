/*
 * Tells the processor that the purchase of the pending SKU was canceled; posted when the flow ends
 * with response 1.
 */
package mobi.renvafen.unity.purchase;

class SkuCancelRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final String sku;

    SkuCancelRunnable(PurchaseFinishedListener listener, String sku) {
        this.listener = listener;
        this.sku = sku;
    }

    @Override
    public void run() {
        listener.manager.processor.purchaseCanceled(sku);
    }
}
