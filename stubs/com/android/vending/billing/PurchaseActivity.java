// Stand-in for the Play Store's purchase screen: it ends at once, cancelled unless a test holds a
// purchase for the SKU, which it then returns as bought.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    static final String EXTRA_SKU = "sku";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] held = InAppBillingService.purchases.get(getIntent().getStringExtra(EXTRA_SKU));
        if (held == null) {
            // 1 is USER_CANCELED.
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", held[1]).putExtra("INAPP_DATA_SIGNATURE", held[2]));
        }
        finish();
    }
}
