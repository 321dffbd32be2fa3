/*
 * Wraps a Play Billing client so a caller can load in-app product details, start purchases and
 * read owned purchases. getInstance must run first, because it sets the activity. initialize then
 * builds the client, with this object as purchase listener, and connects. getSkuDetailsAsync needs
 * resetmSkuIdList first, and its response fills skuDetailsMap, which purchase reads, so a sku can
 * only be bought once its details have arrived. Results go to the listeners given to initialize.
 */
package com.evvolia.payment;

import android.app.Activity;

import com.android.billingclient.api.*;

import java.util.*;

public class PaymentManager implements PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * Set by initialize before the connection starts and cleared by destroy, so it does not tell
     * whether setup succeeded.
     */
    public static boolean bInitialized;

    private static PaymentManager _instance;
    /**
     * Returns the one shared instance but replaces its activity on each call, so later billing
     * flows launch from the most recent activity.
     */
    public static PaymentManager getInstance(Activity activity){
        if(_instance == null)
            _instance = new PaymentManager();

        _instance.activity = activity;
        return _instance;
    }

    private Activity activity;
    private BillingClient billingClient;
    private SkuDetailsResponseListener skuDetailsListener;
    private PurchaseListener purchaseListener;
    private List<String> mSkuIdList;
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public void initialize(BillingClientStateListener stateListener, SkuDetailsResponseListener skuDetailsListener, PurchaseListener purchaseListener) {
        this.skuDetailsListener = skuDetailsListener;
        this.purchaseListener = purchaseListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        bInitialized = true;
        billingClient.startConnection(stateListener);
    }

    public void resetmSkuIdList(List<String> list) {
        mSkuIdList = list;
    }

    public void resetmNoConsumeSkuIdList(List<String> list) {
    }

    public void getSkuDetailsAsync() {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(mSkuIdList).setType(BillingClient.SkuType.INAPP).build(), this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Cached by sku so purchase can find them; a null list skips caching but still reaches the
        // listener.
        if (list != null) for (SkuDetails details : list) skuDetailsMap.put(details.getSku(), details);
        skuDetailsListener.onSkuDetailsResponse(billingResult, list);
    }

    public void purchase(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        // A sku with no cached details, such as one the query did not return, fails at once
        // without starting a billing flow.
        if (details == null) purchaseListener.onFail();
        else billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A non-OK code, such as a user cancel, or a null list gives a single onFail; otherwise
        // each purchase in the list gets its own onSuccess.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) purchaseListener.onFail();
        else for (Purchase purchase : list) purchaseListener.onSuccess(purchase);
    }

    public Purchase.PurchasesResult queryPurchases() {
        return billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    }

    /**
     * Calls the listener on the caller's thread, before this method returns, with the result of
     * queryPurchases.
     */
    public void getQueryPurchasesAsync(PurchaseAsyncListener listener) {
        listener.onResponse(queryPurchases());
    }

    public void destroy() {
        billingClient.endConnection();
        bInitialized = false;
    }
}
