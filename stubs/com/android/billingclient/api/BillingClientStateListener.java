// Stand-in for the Play Billing library's BillingClientStateListener, with the shrunk names the project calls.
package com.android.billingclient.api;

/**
 * Hears how a BillingClient.startConnection call ends.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult result);

    /** Called when the billing service disconnected or could not be reached. */
    void a();
}
