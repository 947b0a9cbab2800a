// Stand-in for the Play Billing library's SkuDetailsParams, with the shrunk names the project calls.
package com.android.billingclient.api;

import java.util.List;

/**
 * Which SKUs of which type BillingClient.querySkuDetailsAsync asks about.
 */
public class SkuDetailsParams {

    List<String> skus;
    String type;

    /** Returns a new builder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /** Builds the params. */
        public SkuDetailsParams a() {
            // Null SKUs or type pass here; the library rejects them.
            return params;
        }
    }
}
