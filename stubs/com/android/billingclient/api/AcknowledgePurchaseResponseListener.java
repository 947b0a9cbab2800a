// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener.
package com.android.billingclient.api;

/**
 * Hears the answer to BillingClient.acknowledgePurchase.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult result);
}
