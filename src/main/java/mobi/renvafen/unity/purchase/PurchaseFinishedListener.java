package mobi.renvafen.unity.purchase;

import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.purchase.util.IabHelper;
import mobi.renvafen.unity.purchase.util.PurchaseData;
import mobi.renvafen.unity.purchase.util.PurchaseResult;

/**
 * Routes billing purchase results to the processor through the resolver's handler.
 */
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    final LegacyPurchaseResolver manager;

    PurchaseFinishedListener(LegacyPurchaseResolver manager) {
        this.manager = manager;
    }

    @Override
    public void onIabPurchaseFinished(PurchaseResult result, PurchaseData purchase) {
        // if there is no billing helper, quit.
        if (manager.helper == null) {
            return;
        }

        if (result.isFailure()) {
            manager.logError("Error purchasing: " + result);

            // Response 1 is reported as a cancel, response 2 and any other response as a failure
            // of the pending SKU.
            if (manager.pendingSku != null) {
                String pendingSku = manager.pendingSku;

                if (result.getResponse() == 1) {
                    manager.handler.post(new SkuCancelRunnable(this, pendingSku));
                } else {
                    manager.handler.post(new PurchaseFailedRunnable(this, pendingSku, result));
                }

                // Cleared on every failure, so the next purchase starts without a pending SKU.
                manager.pendingSku = null;
            }

            if (result.getResponse() == 2) {
                // set billing up again, which also delivers owned purchases.
                manager.setupBilling(null, null);
            }

            return;
        }

        // Purchases for SKUs not found in items are dropped without notifying the processor.
        IShopItem item = manager.findItem(purchase.getSku());
        if (item == null) {
            return;
        }

        manager.handler.post(new PurchaseSucceededRunnable(this, purchase, item));
    }
}
