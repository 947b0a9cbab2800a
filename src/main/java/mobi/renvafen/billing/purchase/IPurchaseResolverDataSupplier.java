/*
 * Supplies shop data: the existing subscription item, all shop items as an array, and lookup of
 * one item by SKU.
 */
package mobi.renvafen.billing.purchase;

import mobi.renvafen.billing.shop.IShopItem;

public interface IPurchaseResolverDataSupplier {

    IShopItem getExistingSubscription();

    IShopItem[] getShopItems();

    IShopItem getShopItemBySku(String sku);
}
