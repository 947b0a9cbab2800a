/*
 * Hands a finished purchase to the processor when run, tagged with the product type of the shop
 * item found for its SKU, so subscriptions and in-app items stay apart.
 */
package mobi.renvafen.unity.purchase;

import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.purchase.util.PurchaseData;

class PurchaseSucceededRunnable implements Runnable {

    final PurchaseFinishedListener listener;
    final PurchaseData purchaseData;
    final IShopItem item;

    PurchaseSucceededRunnable(PurchaseFinishedListener listener, PurchaseData purchaseData, IShopItem item) {
        this.listener = listener;
        this.purchaseData = purchaseData;
        this.item = item;
    }

    @Override
    public void run() {
        listener.manager.processor.processPurchase(new ProductPurchase(purchaseData, item.getProductType()));
    }
}
