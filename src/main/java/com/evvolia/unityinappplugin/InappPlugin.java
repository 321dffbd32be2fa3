/*
 * Bridges Unity to Google Play Billing through a shared PaymentManager, and reports results back
 * to a named Unity game object with UnitySendMessage. init stores the product ids and registers
 * three listeners. When billing setup finishes, the setup listener pushes the id lists to the
 * manager, requests product details and starts the owned-purchase query. Price lists, purchase
 * outcomes and owned products each arrive on their own listener and are sent as pipe-joined
 * strings. isSetupFinish stops checkPlayPass from querying before setup has completed.
 */
package com.evvolia.unityinappplugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evvolia.payment.PaymentManager;
import com.evvolia.payment.PurchaseAsyncListener;
import com.evvolia.payment.PurchaseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class InappPlugin{
    private String TAG = "InappPlugin";

    private static InappPlugin _instance;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static InappPlugin getInstance(){
        if(_instance == null)
            _instance = new InappPlugin();

        return  _instance;
    }

    /**
     * Target of every UnitySendMessage call here; init replaces this default.
     */
    private String GAMEOBJECT_NAME = "InappManager";
    ArrayList<String> itemIds = new ArrayList<String>();
    ArrayList<String> noConsumeItemIds = new ArrayList<String>();

    public void init(String gameObject, String[] _itemIds, String[] _noConsumeItemIds)
    {
        GAMEOBJECT_NAME = gameObject;
        // Ids are appended, so a second init call adds them again instead of replacing the lists.
        for(int i=0; i<_itemIds.length;i++) itemIds.add(_itemIds[i]);
        for(int i=0; i<_noConsumeItemIds.length;i++) noConsumeItemIds.add(_noConsumeItemIds[i]);

        PaymentManager.getInstance(UnityPlayer.currentActivity).initialize(_billingClientStateListener, _skuDetailsResponseListener, _purchaseListener);
    }

    public void purchase(String sku){
        PaymentManager.getInstance(UnityPlayer.currentActivity).purchase(sku);
    }

    /**
     * Disconnect from service.
     */
    void disconnect() {
        // destroy is called only when the static bInitialized flag on PaymentManager is set.
        if (PaymentManager.bInitialized) {
            PaymentManager.getInstance(UnityPlayer.currentActivity).destroy();
        }
    }


    /**
     * Stays false until onBillingSetupFinished runs, so a checkPlayPass call made earlier does
     * nothing.
     */
    private boolean isSetupFinish = false;
    BillingClientStateListener _billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // The response code in billingResult is not checked; these steps run for any setup
            // result.
            PaymentManager.getInstance(UnityPlayer.currentActivity).queryPurchases();
            // The id lists must be handed over before getSkuDetailsAsync, which is called next.
            PaymentManager.getInstance(UnityPlayer.currentActivity).resetmSkuIdList(itemIds);
            PaymentManager.getInstance(UnityPlayer.currentActivity).resetmNoConsumeSkuIdList(noConsumeItemIds);
            PaymentManager.getInstance(UnityPlayer.currentActivity).getSkuDetailsAsync();

            isSetupFinish = true;
            // Sends the first owned-product list to Unity as soon as setup is done.
            checkPlayPass();
        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };


    SkuDetailsResponseListener _skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
            // Process the result.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            if (list == null){
                return;
            }

            // Each product adds its id, then its price, each followed by a bar; for example, ids
            // gem and coin give "gem|1.00|coin|2.00|", with a trailing separator.
            StringBuilder itemSback = new StringBuilder();
            for(SkuDetails sku : list){
                String s = sku.getSku();
                String p = sku.getPrice();

                itemSback.append(s);
                itemSback.append('|');
                itemSback.append(p);
                itemSback.append('|');
            }

            UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, "inappPriceInfo", itemSback.toString());
        }
    };


    PurchaseListener _purchaseListener = new PurchaseListener() {
        @Override
        public void onSuccess(Purchase purchase) {
            // Unity receives only the product id of the completed purchase.
            UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, "purchaseSuccess", purchase.getSku());
        }

        @Override
        public void onFail() {
            // Failure carries no detail; Unity gets an empty string.
            UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, "purchaseFailed", "");
        }
    };

    /**
     * PlayPass 확인.
     */
    public void checkPlayPass() {
        if (!isSetupFinish) return;
        PaymentManager.getInstance(UnityPlayer.currentActivity).getQueryPurchasesAsync(new PurchaseAsyncListener() {
            @Override
            public void onResponse(Purchase.PurchasesResult result) {
                StringBuilder ownedSkus = new StringBuilder();
                if (result != null) {
                    List<Purchase> skuList = result.getPurchasesList();
                    if (skuList != null) {
                        for (Purchase purchase : skuList) {
                            String s = purchase.getSku();

                            // Bars go only between ids, so x and y give "x|y" with no trailing
                            // bar.
                            if(ownedSkus.length() == 0){
                                ownedSkus.append(s);
                            }
                            else{
                                ownedSkus.append("|");
                                ownedSkus.append(s);
                            }
                        }
                    }
                }
                // This is sent even when result or its list is null, and then carries an empty
                // string.
                UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, "purchaseList", ownedSkus.toString());
            }
        });
    }
}
