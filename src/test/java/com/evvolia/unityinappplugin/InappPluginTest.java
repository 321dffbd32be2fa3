/*
 * Drives a whole shop session through InappPlugin against the billing and Unity stubs, then checks
 * the exact messages sent to Unity, in order.
 */
package com.evvolia.unityinappplugin;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.evvolia.payment.PaymentManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class InappPluginTest {
    @Test
    public void gameBuysItemsAndReadsWhatItOwns() {
        BillingClient.products.add(new SkuDetails("gem", "$1"));
        BillingClient.products.add(new SkuDetails("pass", "$2"));
        InappPlugin plugin = InappPlugin.getInstance();

        plugin.init("Shop", new String[] {"gem", "pass", "coin"}, new String[] {"pass"});
        plugin.purchase("gem");
        // Before this line the stub reports purchases as user cancels; from here it completes them
        // and records them as owned.
        BillingClient.paid = true;
        plugin.purchase("pass");
        // The stub has no details for coin, so this purchase fails without a billing flow.
        plugin.purchase("coin");
        plugin.checkPlayPass();
        assertTrue(PaymentManager.bInitialized);
        plugin.disconnect();

        assertFalse(PaymentManager.bInitialized);
        // Only gem and pass get prices; gem fails before paid is set, and pass is the only owned
        // item at the end.
        assertEquals("Shop.inappPriceInfo(gem|$1|pass|$2|)\nShop.purchaseList()\nShop.purchaseFailed()\n"
                + "Shop.purchaseSuccess(pass)\nShop.purchaseFailed()\nShop.purchaseList(pass)\n", UnityPlayer.messages);
    }
}
