package mobi.renvafen.unity.purchase.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import mobi.renvafen.billing.security.SignatureVerifier;

/**
 * Talks to the legacy In-app Billing v3 service: binds it, reads owned purchases and SKU details,
 * and runs the purchase flow. Unusable after dispose.
 */
public class IabHelper {

    private static final String TAG = IabHelper.class.getSimpleName();
    /**
     * Passed as the API version on every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * Own response codes, negative so they never clash with the service's.
     */
    private static final int REMOTE_ERROR = -1001;
    private static final int VERIFICATION_FAILED = -1002;

    /**
     * Thrown when inventory is queried before setup succeeded or after dispose.
     */
    public static class IabException extends Exception {
        IabException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(PurchaseResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(PurchaseResult result, PurchaseData purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(PurchaseResult result, Inventory inventory);
    }

    private final Context context;
    private final String publicKey;
    private final Intent serviceIntent;
    private boolean debugLogging;
    /**
     * True only while the service is connected and its last billing check returned 0; disconnect
     * and dispose clear it.
     */
    private boolean setupDone;
    private boolean disposed;
    private IInAppBillingService service;
    private ServiceConnection connection;

    /**
     * Set while a purchase flow waits for its activity result.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    /**
     * Meaningful only while purchaseListener is set; it defaults to 0.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;

    public IabHelper(Context context, String publicKey, Intent serviceIntent) {
        this.context = context;
        this.publicKey = publicKey;
        this.serviceIntent = serviceIntent;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds the billing service. onBindFailure runs when it cannot be bound; otherwise, once the
     * service connects, the listener learns whether "inapp" billing is supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener, Runnable onBindFailure) {
        // Kept so dispose can unbind the same connection.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the setup listener is
                // never called.
                if (disposed) {
                    return;
                }
                // asInterface gives null for a null binder, and the response then stays 2.
                service = IInAppBillingService.Stub.asInterface(binder);
                // 2 is SERVICE_UNAVAILABLE.
                int response = 2;
                try {
                    if (service != null) {
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), "inapp");
                    }
                } catch (RemoteException e) {
                    response = REMOTE_ERROR;
                }
                // Any response but 0, REMOTE_ERROR included, leaves setup not done.
                setupDone = response == 0;
                PurchaseResult result =
                        new PurchaseResult(response, setupDone ? "Setup successful." : "Billing unavailable.");
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Until the service connects again, queryInventoryAsync throws; a new connection
                // reruns the billing check above.
                service = null;
                setupDone = false;
            }
        };

        // When binding fails only onBindFailure runs; the setup listener is never called.
        if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            onBindFailure.run();
        }
    }

    /**
     * Reads owned "inapp" and "subs" purchases, skipping those whose signature does not verify, and
     * when asked the details of the given SKUs. The listener is posted to the calling thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabException {
        // Also thrown after dispose, which clears setupDone.
        if (!setupDone) {
            throw new IabException("Billing is not set up.");
        }

        final Inventory inventory = new Inventory();
        int response;
        try {
            // Order: inapp purchases, subs purchases, inapp details, subs details. The first
            // non-zero code skips the rest, and the inventory keeps whatever was added before it.
            response = queryPurchases(inventory, "inapp");
            if (response == 0) {
                response = queryPurchases(inventory, "subs");
            }
            // With querySkuDetails false the SKU lists are never read; with it true they must be
            // non-null.
            if (response == 0 && querySkuDetails) {
                response = querySkuDetails(inventory, "inapp", moreItemSkus);
            }
            if (response == 0 && querySkuDetails) {
                response = querySkuDetails(inventory, "subs", moreSubsSkus);
            }
        } catch (RemoteException e) {
            response = REMOTE_ERROR;
        }

        final PurchaseResult result =
                new PurchaseResult(response, response == 0 ? "Inventory refreshed." : "Inventory query failed.");
        logDebug("Inventory: " + result);
        // The queries above ran on the calling thread; only the listener is posted. new Handler()
        // needs a Looper on this thread and throws without one.
        new Handler().post(() -> listener.onQueryInventoryFinished(result, inventory));
    }

    /**
     * Asks the service for a buy intent and starts its screen for result. A refused buy intent
     * reaches the listener at once; otherwise handleActivityResult completes the flow.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        // Call only after setup succeeded: service is used directly here.
        int response;
        try {
            Bundle buyIntent =
                    service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, developerPayload);
            response = responseCode(buyIntent);
            if (response == 0) {
                PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                // Pending state is stored before the screen starts; a second launch before a
                // result replaces the first's listener and request code.
                purchaseListener = listener;
                purchaseRequestCode = requestCode;
                purchaseItemType = itemType;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                        0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // startIntentSenderForResult can throw after the pending state was set; clearing the
            // listener keeps a later result from being matched to this flow.
            purchaseListener = null;
            response = REMOTE_ERROR;
        }
        logDebug("Purchase of " + sku + " not started, response " + response);
        // A flow that never started reports a null purchase.
        listener.onIabPurchaseFinished(new PurchaseResult(response, "Unable to buy item."), null);
    }

    /**
     * Completes a pending purchase flow. Returns false when none is pending for this request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false tells the caller this result belongs to no pending purchase here.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }

        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result is reported once and the listener
        // may start a new flow.
        purchaseListener = null;

        // A missing intent or missing extras read as empty, so the response code then counts as 0.
        Bundle extras = data == null || data.getExtras() == null ? Bundle.EMPTY : data.getExtras();
        // A cancelled screen counts as USER_CANCELED (1) whatever code it carries.
        int response = resultCode == Activity.RESULT_CANCELED ? 1 : responseCode(extras);
        PurchaseData purchase = null;
        String message;
        // Worked case: RESULT_OK with code 0 but a signature that fails to verify ends as -1002
        // with a null purchase. Code 0 with any result code other than RESULT_OK also ends as
        // -1002.
        if (response == 1) {
            message = "User canceled.";
        } else if (response != 0) {
            message = "Purchase failed.";
        } else if (resultCode != Activity.RESULT_OK || (purchase = verifiedPurchase(purchaseItemType,
                extras.getString("INAPP_PURCHASE_DATA"), extras.getString("INAPP_DATA_SIGNATURE"))) == null) {
            response = VERIFICATION_FAILED;
            message = "Purchase could not be verified.";
        } else {
            message = "Purchase successful.";
        }

        logDebug("Purchase finished: " + message + " (response " + response + ")");
        listener.onIabPurchaseFinished(new PurchaseResult(response, message), purchase);
        return true;
    }

    /**
     * Unbinds the service; the helper cannot be used afterwards.
     */
    public void dispose() {
        // Set first, so a connection that arrives later is ignored.
        disposed = true;
        setupDone = false;
        // connection is null when startSetup was never called.
        if (connection != null) {
            context.unbindService(connection);
        }
        service = null;
    }

    /**
     * Adds the verified purchases of one item type, following continuation tokens.
     */
    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException {
        // A null token asks for the first page.
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
            int response = responseCode(owned);
            if (response != 0) {
                return response;
            }
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists run in parallel: the same index holds one purchase's data and its
            // signature.
            for (int i = 0; i < data.size(); i++) {
                PurchaseData purchase = verifiedPurchase(itemType, data.get(i), signatures.get(i));
                if (purchase != null) {
                    inventory.addPurchase(purchase);
                }
            }
            // A missing or empty token ends the paging.
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return 0;
    }

    /**
     * Adds the details of the given SKUs, asking at most 20 at a time as the service allows.
     */
    private int querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws RemoteException {
        // Worked example: 45 SKUs go out as three requests, for indexes 0–19, 20–39 and 40–44.
        for (int from = 0; from < skus.size(); from += 20) {
            Bundle query = new Bundle();
            List<String> batch = skus.subList(from, Math.min(from + 20, skus.size()));
            // putStringArrayList takes an ArrayList, and subList is only a view of the caller's
            // list, so the batch is copied.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(batch));
            Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
            int response = responseCode(details);
            if (response != 0) {
                return response;
            }
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                inventory.addSkuDetails(json);
            }
        }
        return 0;
    }

    /**
     * Null when the signature does not verify with the public key or the JSON cannot be read.
     */
    private PurchaseData verifiedPurchase(String itemType, String json, String signature) {
        // The signature is checked before the JSON is parsed, so unverified data is never read.
        if (!SignatureVerifier.verifyPurchase(publicKey, json, signature)) {
            return null;
        }
        try {
            return new PurchaseData(itemType, json, signature);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The service may send the code as an int or a long; a missing code means OK.
     */
    private static int responseCode(Bundle bundle) {
        // An Integer and a Long both pass through intValue; any non-numeric value would throw
        // ClassCastException.
        Object code = bundle.get("RESPONSE_CODE");
        return code == null ? 0 : ((Number) code).intValue();
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
