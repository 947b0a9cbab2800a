package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.renvafen.billing.AndroidPurchaseResolver;
import mobi.renvafen.billing.product.ProductItem;
import mobi.renvafen.billing.purchase.IPurchaseResolverDataSupplier;
import mobi.renvafen.billing.shop.IPurchaseProcessor;
import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.gameCore.GameCoreActivity;

/**
 * Plays the game scripts' part for the new purchase resolver (Play Billing library): turns it on,
 * lets it fill the shop's prices from the store and buys one item, which the unpaid store cancels.
 * Runs inside Robolectric, called from GameScripts.
 */
public class NewPurchases {

    static void play() {
        // The game's setting: the manifest meta-data that picks the new resolver.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo("mobi.renvafen.unity").applicationInfo.metaData
            .putBoolean("use_new_android_resolver", true);
        // A fresh activity, built after the flag is set; the one GameScripts built earlier was
        // made with it off.
        AndroidPurchaseResolver resolver =
            Robolectric.buildActivity(GameCoreActivity.class).setup().get().getNewPurchaseResolver();

        // The store's listing; it holds no purchase.
        BillingStore.addProduct("coins", BillingClient.SkuType.INAPP, "$0.99", "https://example.com/coins.png");
        BillingStore.addProduct("vip", BillingClient.SkuType.SUBS, "$4.99", "https://example.com/vip.png");

        ShopItem coins = new ShopItem("coins", IShopItem.PRODUCT_TYPE_CONSUMABLE);
        ShopItem vip = new ShopItem("vip", IShopItem.PRODUCT_TYPE_SUBSCRIPTION);
        IShopItem[] shop = {coins, vip};
        IPurchaseResolverDataSupplier supplier = new IPurchaseResolverDataSupplier() {
            // The player holds no subscription.
            public IShopItem getExistingSubscription() { return null; }
            public IShopItem[] getShopItems() { return shop; }
            // Any SKU other than "coins", unknown ones included, maps to vip.
            public IShopItem getShopItemBySku(String sku) { return coins.id.equals(sku) ? coins : vip; }
        };
        IPurchaseProcessor processor = new IPurchaseProcessor() {
            public void processPurchase(ProductItem info) { System.out.println("Processor: processPurchase"); }
            public void purchaseFailed(String sku, String error) { System.out.println("Processor: purchaseFailed(" + sku + ")"); }
            public void purchaseCanceled(String sku) { System.out.println("Processor: purchaseCanceled(" + sku + ")"); }
        };

        // No purchase is held, so no signature is checked against the key.
        resolver.init(supplier, processor, "", null, () -> System.out.println("Billing setup failed"));
        idle();
        System.out.println("New resolver initiated: " + resolver.isInitiated());

        // Prices reach the same ShopItem objects held in the shop; an item the store did not
        // answer for still prints "unknown".
        resolver.getProductsInfo(null, null);
        idle();
        for (ShopItem item : new ShopItem[] {coins, vip}) {
            System.out.println("Price of " + item.id + ": " + item.price);
        }

        System.out.println("Requesting coins");
        resolver.requestPurchase(coins);
        idle();
    }

    private static void idle() {
        // The billing library answers through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
