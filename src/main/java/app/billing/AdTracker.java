package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing as the purchase reporting sees it: one BillingManager2 made with the game activity, whose
 * purchases (JSON and signature) and errors go to the registered callback.
 */
public class AdTracker {
    private static final String INAPP = "inapp";
    private static final String SUBS = "subs";

    private static BillingManager2 billing;
    private static PurchaseCallback callback;
    private static String userId = "";
    private static int pendingQueries;

    public static void register(Activity activity, PurchaseCallback cb) {
        callback = cb;
        billing = new BillingManager2(activity, new BillingManager2.BillingListener() {
            @Override
            public void onSetupFinished() {
            }

            @Override
            public void onResponse(int responseCode) {
                if (responseCode != 0) {
                    callback.onError(responseCode);
                }
            }

            @Override
            public void onPurchase(Purchase purchase) {
                callback.onPurchase(purchase.d(), purchase.j());
            }

            @Override
            public void onConsumed(String token, int responseCode) {
            }
        });
    }

    /** The store is connected. */
    public static boolean isActive() {
        return billing != null && billing.getSetupCode() == 0;
    }

    /** Hands the owned purchases (again) to the purchase handling. */
    public static void flush() {
        if (billing != null) {
            billing.restorePurchases();
        }
    }

    public static boolean isSubscription(String sku) {
        return billing != null && billing.isSubscriptionSku(sku);
    }

    /** The server has validated the product for this user: its purchase flow starts. */
    public static void markValidated(String sku) {
        if (billing != null) {
            billing.purchaseSku(sku, userId, "");
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** Queries the details of both kinds of products; the callback hears onConnected once both have answered. */
    public static void querySkus(String[] inApp, String[] subs) {
        if (billing == null) {
            return;
        }
        pendingQueries = 2;
        query(INAPP, inApp);
        query(SUBS, subs);
    }

    private static void query(String type, String[] ids) {
        List<String> skus = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] != null) {
                skus.add(ids[i]);
            }
        }
        if (skus.isEmpty()) {
            answered();
            return;
        }
        billing.querySkuDetails(type, skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                answered();
            }
        });
    }

    private static void answered() {
        if (--pendingQueries == 0) {
            callback.onConnected();
        }
    }

    /** The product's price as the store shows it; empty when the store does not know it. */
    public static String getDetails(String sku) {
        return billing == null ? "" : billing.getPrice(sku);
    }

    /** The product's currency code. */
    public static String getInfo(String sku) {
        return billing == null ? "" : billing.getCurrencyCode(sku);
    }
}
