// Stand-in for the Play Billing library's BillingFlowParams, with the shrunk names the project calls.
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * What BillingClient.launchBillingFlow buys; the store answers every flow with a cancel, so the
 * builder keeps nothing it is given.
 */
public class BillingFlowParams {

    /** Returns a new builder. */
    public static Builder j() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        /** Sets the SKUs the new one replaces. */
        public Builder a(ArrayList<String> oldSkus) {
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
