/*
 * Callback that takes a list of product purchases.
 */
package mobi.renvafen.unity.purchase;

import java.util.List;

public interface ProductsListBlock {

    void invoke(List<ProductPurchase> purchases);

}
