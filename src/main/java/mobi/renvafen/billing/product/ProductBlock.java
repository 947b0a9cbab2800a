/*
 * Callback that receives a single ProductItem and returns nothing.
 */
package mobi.renvafen.billing.product;

public interface ProductBlock {
    void invoke(ProductItem productDetails);
}
