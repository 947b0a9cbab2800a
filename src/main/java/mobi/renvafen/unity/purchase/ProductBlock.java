/*
 * Callback that takes a single product purchase.
 */
package mobi.renvafen.unity.purchase;

public interface ProductBlock {

    void invoke(ProductPurchase productPurchase);

}
