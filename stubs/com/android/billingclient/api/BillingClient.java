// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// the client. It connects, knows no products and no purchases, and a purchase flow ends unpaid (cancelled). Only a
// test's own call (addProduct, addPurchase) adds a product or an owned purchase; reset forgets them. Answers come on
// the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private static final List<SkuDetails> PRODUCTS = new ArrayList<>();
    private static final Map<Purchase, String> OWNED = new LinkedHashMap<>();

    /** Makes a product known; only a test calls this. */
    public static void addProduct(SkuDetails details) {
        PRODUCTS.add(details);
    }

    /** Makes a purchase of the given product type owned; only a test calls this. */
    public static void addPurchase(String type, Purchase purchase) {
        OWNED.put(purchase, type);
    }

    /** Forgets the products and purchases that tests added. */
    public static void reset() {
        PRODUCTS.clear();
        OWNED.clear();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == OK ? "" : "stand-in response " + code);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Purchase owned(String token) {
        for (Purchase purchase : OWNED.keySet()) {
            if (purchase.h().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private List<Purchase> owned(String type, List<Purchase> into) {
        for (Map.Entry<Purchase, String> entry : OWNED.entrySet()) {
            if (entry.getValue().equals(type)) {
                into.add(entry.getKey());
            }
        }
        return into;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(OK));
            }
        });
    }

    /** Whether the client is connected. */
    public boolean c() {
        return ready;
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Whether a feature is supported: the stand-in supports every feature. */
    public BillingResult a(String feature) {
        return result(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        final int code = owned(params.purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                l.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        final Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            OWNED.remove(purchase);
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(result(purchase != null ? OK : ITEM_NOT_OWNED), params.purchaseToken);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String type, final PurchaseHistoryResponseListener l) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : owned(type, new ArrayList<Purchase>())) {
            records.add(new PurchaseHistoryRecord(purchase.d(), purchase.j()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onPurchaseHistoryResponse(result(OK), records);
            }
        });
    }

    /** The owned purchases of a product type. */
    public Purchase.PurchasesResult b(String type) {
        return new Purchase.PurchasesResult(result(OK), owned(type, new ArrayList<Purchase>()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : PRODUCTS) {
            if (details.q().equals(params.type) && params.skus.contains(details.n())) {
                found.add(details);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(result(OK), found);
            }
        });
    }

    /** Starts a purchase flow; with no Play Store it ends cancelled, unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingStandIn", "purchase flow for " + params.skuDetails + ": cancelled, unpaid");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(USER_CANCELED), null);
            }
        });
        return result(OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
