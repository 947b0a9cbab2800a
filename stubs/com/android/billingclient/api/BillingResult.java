// Stand-in for the Play Billing library's BillingResult, with the shrunk names the project calls.
package com.android.billingclient.api;

/**
 * Outcome of a billing call: a BillingClient.BillingResponseCode.
 */
public class BillingResult {

    /**
     * Keeps no debug message, unlike the library's.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** Returns the response code. */
    public int a() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult(responseCode=" + responseCode + ")";
    }
}
