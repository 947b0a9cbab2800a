// Stand-in for the Play Billing library's ConsumeResponseListener.
package com.android.billingclient.api;

/**
 * Hears the answer to BillingClient.consumeAsync, with the token that was consumed.
 */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult result, String purchaseToken);
}
