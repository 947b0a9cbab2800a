/*
 * Purchasable shop item that reports its type as one of the three PRODUCT_TYPE constants, along
 * with its in-app id and equivalent, and accepts price and store updates.
 */
package mobi.renvafen.billing.shop;

public interface IShopItem {

    int PRODUCT_TYPE_CONSUMABLE = 0;
    int PRODUCT_TYPE_NONCONSUMABLE = 1;
    int PRODUCT_TYPE_SUBSCRIPTION = 2;

    boolean isConsumable();

    boolean isSubscription();

    int getProductType();

    void update(String price, String inAppId, String iconUrl);

    String getInAppId();

    double getEquivalent();

    void setPrice(String priceString);
}
