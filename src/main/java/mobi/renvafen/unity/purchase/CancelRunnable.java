/*
 * Tells the resolver's processor of a cancel with a null SKU, when run from the handler.
 */
package mobi.renvafen.unity.purchase;

class CancelRunnable implements Runnable {

    final LegacyPurchaseResolver manager;

    CancelRunnable(LegacyPurchaseResolver manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.processor.purchaseCanceled(null);
    }
}
