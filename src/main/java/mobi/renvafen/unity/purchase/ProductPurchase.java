/*
 * Pairs a purchase's data with the product type of its shop item, as handed to the processor.
 */
package mobi.renvafen.unity.purchase;

import mobi.renvafen.unity.purchase.util.PurchaseData;

public class ProductPurchase {

    private PurchaseData purchaseData;
    private int productType;

    ProductPurchase(PurchaseData purchaseData, int productType) {
        this.purchaseData = purchaseData;
        this.productType = productType;
    }

}
