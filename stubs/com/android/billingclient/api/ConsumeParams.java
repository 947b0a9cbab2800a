// Stand-in for the Play Billing library's ConsumeParams, with the shrunk names the project calls.
package com.android.billingclient.api;

/**
 * Names the purchase, by token, that BillingClient.consumeAsync consumes.
 */
public class ConsumeParams {

    String purchaseToken;

    /** Returns a new builder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {

        private final ConsumeParams params = new ConsumeParams();

        /** Sets the purchase token. */
        public Builder a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** Builds the params. */
        public ConsumeParams a() {
            // A null token passes here; the library rejects it.
            return params;
        }
    }
}
