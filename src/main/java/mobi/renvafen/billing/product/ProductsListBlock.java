/*
 * Callback that receives a whole list of ProductItem values in one call.
 */
package mobi.renvafen.billing.product;

import java.util.List;

public interface ProductsListBlock {
    void invoke(List<ProductItem> productDetailsList);
}
