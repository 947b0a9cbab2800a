// Stand-in for the Play Billing library: its shrunk base type of Purchase, named N.
package com.android.billingclient.api;

/**
 * Base type the project's ProductItem takes; Purchase extends it.
 */
public abstract class N {
}
