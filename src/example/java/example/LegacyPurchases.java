package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.renvafen.billing.shop.IShopItem;
import mobi.renvafen.unity.gameCore.GameCoreActivity;
import mobi.renvafen.unity.purchase.IPurchaseProcessor;
import mobi.renvafen.unity.purchase.LegacyPurchaseResolver;
import mobi.renvafen.unity.purchase.ProductPurchase;

/**
 * Plays the game's part for legacy purchases: makes the store's billing service bindable, inits the
 * default resolver with one in-app item and one subscription, buys the in-app item on the store's
 * purchase screen and prints what the processor is told.
 */
public class LegacyPurchases {

    public static void play(GameCoreActivity activity) {
        // The store's part: its catalogue and its bindable service; no purchase is held.
        InAppBillingService.reset();
        InAppBillingService.addSku("inapp", "gems", "Gems", "$0.99");
        InAppBillingService.addSku("subs", "vip", "VIP", "$4.99");
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        // Action and package must be those of the intent the resolver binds with, or Robolectric
        // will not hand it this binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), service.onBind(bind));

        // The types match the store's catalogue: gems is an "inapp" SKU, vip a "subs" one.
        IShopItem gems = new ShopItem("gems", IShopItem.PRODUCT_TYPE_CONSUMABLE);
        IShopItem vip = new ShopItem("vip", IShopItem.PRODUCT_TYPE_SUBSCRIPTION);
        LegacyPurchaseResolver resolver = activity.getPurchaseResolver();
        // The key only checks signatures, and nothing bought here gets that far.
        resolver.init(new IShopItem[]{gems, vip}, new Processor(), "no-key",
                () -> System.out.println("Legacy purchases: setup succeeded"),
                () -> System.out.println("Legacy purchases: setup failed"));
        // Lets the service connection and the setup callbacks run before anything is bought.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Legacy purchases: requesting " + gems.getInAppId());
        resolver.requestPurchase(gems);
        // The host shows the store's purchase screen, then hands its result back to the game.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The purchase screen is built from the exact intent the resolver started, and sets its
        // own result code and intent.
        Activity screen = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();
        // Passing the screen's own result back plays the host returning from it, so the resolver's
        // result handling decides what the processor hears.
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints each call the resolver makes. */
    private static class Processor implements IPurchaseProcessor {
        public void processPurchase(ProductPurchase purchase) {
            System.out.println("Processor: processPurchase");
        }

        public void purchaseFailed(String sku, String message) {
            System.out.println("Processor: purchaseFailed " + sku + ": " + message);
        }

        public void purchaseCanceled(String sku) {
            System.out.println("Processor: purchaseCanceled " + sku);
        }
    }
}
