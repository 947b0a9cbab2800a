// Stand-in for the Play Billing library's AcknowledgePurchaseParams, with the shrunk names the project calls.
package com.android.billingclient.api;

/**
 * Names the purchase, by token, that BillingClient.acknowledgePurchase acknowledges.
 */
public class AcknowledgePurchaseParams {

    String purchaseToken;

    /** Returns a new builder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {

        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        /** Sets the purchase token. */
        public Builder a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** Builds the params. */
        public AcknowledgePurchaseParams a() {
            // A null token passes here; the library rejects it.
            return params;
        }
    }
}
