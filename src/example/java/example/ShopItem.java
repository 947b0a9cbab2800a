package example;

import mobi.renvafen.billing.shop.IShopItem;

/** A shop item as the game's scripts keep it: id, product type and the price the store gave. */
final class ShopItem implements IShopItem {
    final String id;
    final int type;
    /**
     * "unknown" until the store supplies a price through update or setPrice.
     */
    String price = "unknown";

    ShopItem(String id, int type) { this.id = id; this.type = type; }
    public boolean isConsumable() { return type == PRODUCT_TYPE_CONSUMABLE; }
    public boolean isSubscription() { return type == PRODUCT_TYPE_SUBSCRIPTION; }
    public int getProductType() { return type; }
    /**
     * Only the price is kept; the id stays the one given at construction whatever inAppId the
     * store sends.
     */
    public void update(String price, String inAppId, String iconUrl) { this.price = price; }
    public String getInAppId() { return id; }
    /**
     * No equivalent value is kept; always 0.
     */
    public double getEquivalent() { return 0; }
    public void setPrice(String priceString) { price = priceString; }
}
