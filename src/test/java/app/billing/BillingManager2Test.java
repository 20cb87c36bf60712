/*
 * Tests BillingManager2 against a BillingClient whose products and purchases are added through
 * static calls and wiped by reset after each test. Each test builds the game activity, creates the
 * manager, and drains the main looper after every call so asynchronous answers reach the listener,
 * whose callbacks are recorded as strings. The first test walks through connection, price lookup,
 * an unpaid purchase flow, restoring an owned and a pending item, and a subscription. The second
 * shows a failed consume withholding the grant.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManager2Test {
    private final List<String> heard = new ArrayList<>();

    /**
     * onConsumed records nothing, so a grant shows only as a "purchase <id>" entry.
     */
    private final BillingManager2.BillingListener listener = new BillingManager2.BillingListener() {
        @Override
        public void onSetupFinished() {
            heard.add("setup");
        }

        @Override
        public void onResponse(int responseCode) {
            heard.add("response " + responseCode);
        }

        @Override
        public void onPurchase(Purchase purchase) {
            heard.add("purchase " + purchase.k().get(0));
        }

        @Override
        public void onConsumed(String token, int responseCode) {
        }
    };

    /**
     * Builds purchase JSON whose order id, product id and token all derive from the sku (gem gives
     * o-gem, [gem] and t-gem), with the given purchaseState.
     */
    static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase("{\"orderId\":\"o-" + sku + "\",\"productIds\":[\"" + sku + "\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t-" + sku + "\"}", "sig");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        // Without this, static products and purchases would leak into the next test.
        BillingClient.reset();
    }

    @Test
    public void connectsQueriesAndDeliversOnlyPaidPurchasesOnce() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        BillingManager2 billing = new BillingManager2(activity, listener);
        idle();
        // Draining the looper completes the connection: setup code 0 and the setup callback.
        assertEquals(0, billing.getSetupCode());
        assertTrue(heard.contains("setup"));

        // unknown product: no flow, no price
        assertFalse(billing.purchase("gem"));
        assertEquals("", billing.getPrice("gem"));

        BillingClient.addProduct(new SkuDetails("gem", "inapp", "$1.99", 1990000, "USD", "Gem"));
        // The product is known to the client, but only this query puts its details in the manager;
        // the response listener is left empty because the lookups below read the manager.
        billing.querySkuDetails("inapp", Collections.singletonList("gem"), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
            }
        });
        idle();
        assertEquals("$1.99", billing.getPrice("gem"));
        // 1990000 micros is 1.99 in USD, matching the formatted price.
        assertEquals(1990000, billing.getPriceAmountMicros("gem"));
        assertEquals("USD", billing.getCurrencyCode("gem"));

        // the store's flow ends unpaid: nothing is delivered
        assertTrue(billing.purchase("gem"));
        idle();
        assertTrue(heard.contains("response 1"));
        assertFalse(heard.contains("purchase gem"));

        // an owned in-app item is consumed and delivered once; a pending one is not
        BillingClient.addPurchase("", purchase("gem", 1));
        BillingClient.addPurchase("", purchase("later", 2));
        billing.restorePurchases();
        idle();
        // Restoring twice but hearing gem once shows that a consumed item is not delivered again.
        billing.restorePurchases();
        idle();
        assertEquals(1, Collections.frequency(heard, "purchase gem"));
        assertFalse(heard.contains("purchase later"));

        // a subscription is acknowledged and delivered
        BillingClient.addPurchase("subs", purchase("vip", 1));
        billing.queryPurchases("subs");
        idle();
        assertEquals(1, Collections.frequency(heard, "purchase vip"));

        billing.endConnection();
    }

    @Test
    public void inAppItemIsNotGrantedWhenConsumeFails() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        BillingManager2 billing = new BillingManager2(activity, listener);
        idle();
        BillingClient.addProduct(new SkuDetails("gem", "inapp", "$1.99", 1990000, "USD", "Gem"));
        billing.querySkuDetails("inapp", Collections.singletonList("gem"), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
            }
        });
        idle();
        // a purchase the store does not own: its consume fails
        billing.onPurchasesUpdated(BillingResult.c().setResponseCode(0).a(), Collections.singletonList(purchase("gem", 1)));
        idle();
        assertFalse(heard.contains("purchase gem"));
    }
}
