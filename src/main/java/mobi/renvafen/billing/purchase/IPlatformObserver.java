/*
 * Receives purchase events: completion of in-app items, current or old, each with an item id, gid,
 * nid and a callback that takes the shop item, plus cancellation, errors with their throwable, and
 * a found subscription's integer sku.
 */
package mobi.renvafen.billing.purchase;

import mobi.renvafen.billing.delegates.Action;
import mobi.renvafen.billing.shop.IShopItem;

public interface IPlatformObserver {
    void inAppComplete(String itemId, String gid, String nid, Action<IShopItem> callback);

    void oldInAppComplete(String itemId, String gid, String nid, Action<IShopItem> callback);

    void inAppCanceled(String free);

    void inAppError(String errorId, Throwable throwable);

    void onSubscriptionFound(int sku);
}
