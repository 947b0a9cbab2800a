/*
 * Pairs a details value of type N with an integer state; both fields are private and set only by
 * the constructor.
 */
package mobi.renvafen.billing.product;

import com.android.billingclient.api.N;

public class ProductItem {

    private N details;
    private int state;

    public ProductItem(N details, int state) {
        this.details = details;
        this.state = state;
    }
}
