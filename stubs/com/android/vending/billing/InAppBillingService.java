// Stand-in for the Play Store's In-app Billing v3 service, answering as for an account that paid
// nothing: billing is supported, details come only for catalogue SKUs, and the only owned
// purchases are those a test holds with holdPurchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service {

    /**
     * Catalogue: SKU to its item type and details JSON.
     */
    private static final Map<String, String[]> catalogue = new LinkedHashMap<>();

    /**
     * Held purchases: SKU to its item type, purchase JSON and signature.
     */
    static final Map<String, String[]> purchases = new LinkedHashMap<>();

    /**
     * While true, every call answers 2 (SERVICE_UNAVAILABLE).
     */
    private static boolean unavailable;

    /**
     * Adds a SKU of the given item type ("inapp" or "subs") to the catalogue.
     */
    public static void addSku(String type, String sku, String title, String price) {
        try {
            catalogue.put(sku, new String[]{type, new JSONObject().put("productId", sku).put("type", type)
                    .put("title", title).put("price", price).toString()});
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * For tests only: holds a purchase, owned from now on, keyed by the JSON's productId.
     */
    public static void holdPurchase(String type, String purchaseJson, String signature) {
        try {
            String sku = new JSONObject(purchaseJson).getString("productId");
            purchases.put(sku, new String[]{type, purchaseJson, signature});
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * For tests only: makes the service act as a store that is unavailable, or available again.
     */
    public static void setUnavailable(boolean unavailable) {
        InAppBillingService.unavailable = unavailable;
    }

    /**
     * Empties the catalogue and the held purchases, and makes the service available.
     */
    public static void reset() {
        catalogue.clear();
        purchases.clear();
        unavailable = false;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        // Only API version 3 is supported here, while the Play Store also supports later versions.
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            if (unavailable) {
                return 2;
            }
            // 3 is BILLING_UNAVAILABLE.
            return apiVersion == 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String[] item = catalogue.get(sku);
                if (item != null && item[0].equals(type)) {
                    details.add(item[1]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", unavailable ? 2 : 0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            Intent screen = new Intent(InAppBillingService.this, PurchaseActivity.class)
                    .putExtra(PurchaseActivity.EXTRA_SKU, sku);
            Bundle result = new Bundle();
            // An unlisted or already owned SKU still gets an intent; the Play Store answers
            // ITEM_UNAVAILABLE or ITEM_ALREADY_OWNED.
            result.putInt("RESPONSE_CODE", unavailable ? 2 : 0);
            // Update, so the extras follow the latest SKU asked for.
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // continuationToken is ignored, and all held purchases come at once with no
            // INAPP_CONTINUATION_TOKEN; the Play Store may page them.
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (Map.Entry<String, String[]> held : purchases.entrySet()) {
                if (held.getValue()[0].equals(type)) {
                    skus.add(held.getKey());
                    data.add(held.getValue()[1]);
                    signatures.add(held.getValue()[2]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", unavailable ? 2 : 0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
