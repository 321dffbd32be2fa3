/*
 * Callback that PaymentManager.getQueryPurchasesAsync calls once with the owned-purchases result.
 */
package com.evvolia.payment;

import com.android.billingclient.api.Purchase;

public interface PurchaseAsyncListener {
    void onResponse(Purchase.PurchasesResult result);
}
