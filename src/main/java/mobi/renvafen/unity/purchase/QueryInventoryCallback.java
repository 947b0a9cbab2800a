/*
 * Ends an inventory query: on success it stores the inventory on the resolver before running
 * onSuccess, so later queryInventory calls answer from it; on failure it runs onFailure, except on
 * response 2, which sets billing up again with the same callbacks.
 */
package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.Inventory;
import mobi.renvafen.unity.purchase.util.IabHelper;
import mobi.renvafen.unity.purchase.util.PurchaseResult;

class QueryInventoryCallback implements IabHelper.QueryInventoryFinishedListener {

    final LegacyPurchaseResolver manager;
    final Runnable onFailure;
    final Runnable onSuccess;

    QueryInventoryCallback(LegacyPurchaseResolver manager, Runnable onFailure, Runnable onSuccess) {
        this.manager = manager;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onQueryInventoryFinished(PurchaseResult result, Inventory inventory) {

        // No billing helper, nothing to query
        if (manager.helper == null) {
            // Without a helper the query counts as failed.
            if (onFailure != null) {
                onFailure.run();
            }
            return;
        }

        if (result.isFailure()) {
            manager.logError("Failed to query inventory: " + result);

            // Response code 2: set billing up again and retry
            if (result.getResponse() == 2) {
                manager.setupBilling(onSuccess, onFailure);
            } else {
                if (onFailure != null) {
                    onFailure.run();
                }
            }

            return;
        }

        // Stored first, since the onSuccess from setupBilling checks this field and retries when
        // it is null.
        manager.inventory = inventory;
        if (onSuccess != null) {
            onSuccess.run();
        }
    }
}
