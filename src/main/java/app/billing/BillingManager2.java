/*
 * Wraps a Play Billing client for one Activity. It connects, caches SKU details, launches purchase
 * flows and processes purchase updates, then reports results to a BillingListener and to two
 * attribution trackers. The SKU detail cache is shared with asynchronous billing callbacks, so
 * every read and write of it synchronizes on the map itself. The `connected` and `setupCode`
 * fields are set only by the `startConnection` callback, and `runWhenReady` uses `connected` to
 * defer work until a connection exists. Price, title and purchase calls return empty results or
 * false until `querySkuDetails` has filled the cache, and launching a flow also needs `setupCode`
 * to be 0.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AttributionEvents;

import app.util.DebugLog;
import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager2 implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private final Activity activity;
    private final BillingListener listener;
    /**
     * Created lazily by consumePurchase and holds the purchase tokens passed to it, so a repeated
     * token returns early; nothing removes entries.
     */
    private Set<String> requestedSkus;
    /**
     * Filled by querySkuDetails when skuType matches its constant; every other type goes to
     * subsSkus.
     */
    private Set<String> inAppSkus;
    /**
     * Fallback for isSubscriptionSku and isSubscriptionPurchase when a SKU has no cached details
     * yet.
     */
    private Set<String> subsSkus;

    /**
     * Keyed by each SkuDetails' n() value as stored in querySkuDetails; the async details callback
     * writes it, so every access synchronizes on it.
     */
    private final Map<String, SkuDetails> skuDetailsMap;
    /**
     * Receives purchases after a successful consume or after the acknowledge callback;
     * onQueryPurchases clears it before reprocessing a queried list.
     */
    private final Set<Purchase> purchases;
    public static final int NOT_SET = -1;
    /**
     * Stays NOT_SET (-1) until the first setup callback, then holds the latest setup code; isReady
     * compares it to 0.
     */
    private int setupCode = NOT_SET;
    /**
     * True only after a setup callback with code 0, false after a disconnect.
     */
    private boolean connected;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String EMPTY_TEXT = "";

    public Context getContext() {
        return this.activity;
    }
    /**
     * Handles the purchase: subscriptions are acknowledged, in-app items are consumed.
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        DebugLog.info(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.l(), purchase.f(), purchase.d()));

        // Only purchases in the purchased state are handled
        if (purchase.f() != 1) {
            return;
        }

        // The branch depends on cached details, subsSkus or the SKU prefix, so a SKU that was
        // never queried and doesn't match the prefix goes to the consume branch.
        if (isSubscriptionPurchase(purchase)){
            AcknowledgePurchaseParams params =
                    AcknowledgePurchaseParams.b()
                    .a(purchase.h())
                    .a();
            // This callback records the purchase, notifies the listener and tracks it without
            // checking the result code, unlike the consume callback.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    purchases.add(purchase);
                    listener.onPurchase(purchase);
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());
                    // Tracking only runs when purchase.c() is non-empty.
                    if (purchase != null && !TextUtils.isEmpty(purchase.c())) {
                        trackPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });

        } else {
            ConsumeParams consumeParams =
                    ConsumeParams.b()
                    .a(purchase.h())
                    .a();
            billingClient.consumeAsync(consumeParams,
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String token) {
                            // The purchase is recorded, reported and tracked only when b() is 0;
                            // any other result is dropped without notifying the listener.
                            if (billingResult.b() == 0) {
                                purchases.add(purchase);
                                listener.onPurchase(purchase);
                                DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());
                                trackPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
                            }
                        }
                    });
        }


        // Runs right after the asynchronous request is issued, before either callback has fired.
        DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, "")+purchase+StringDecoder.decode(new byte[]{}, "")+
                purchase.j()+purchase.m());
    }



    /**
     * Builds the client with this object as its purchase-update listener and connects at once;
     * onSetupFinished fires only when setup returns code 0, because startConnection runs the
     * runnable only then.
     */
    public BillingManager2(Activity activity, BillingListener listener) {
        DebugLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.inAppSkus = new ArraySet<>();
        this.subsSkus = new ArraySet<>();
        skuDetailsMap = new HashMap<>();
        purchases = new HashSet<>();
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity)
                .b()
                .setListener(this)
                .a();

        DebugLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetupFinished();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * if you want to check was setup success of fail. use this
     * @return int  0 on success and another mean failure
     */
    public int getSetupCode() {
        // Returns NOT_SET (-1) until the first setup callback, even after the constructor has
        // returned.
        return this.setupCode;
    }

    /**
     * get sku detail price as string
     */
    public String getPrice(String sku) {
        // Returns EMPTY_TEXT for any SKU not yet cached, for example before the querySkuDetails
        // callback has run.
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails v = skuDetailsMap.get(sku);
                if (v != null) {
                    String price = v.k();
                    return price;
                }
            }
        }
        return EMPTY_TEXT;
    }

    /**
     * get sku detail price as long.
     */
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails v = skuDetailsMap.get(sku);
                if (v != null) {
                    // A micros value. trackPurchase divides it by 1,000,000, so 2990000 becomes
                    // 2.99.
                    long priceMicros = v.l();
                    return priceMicros;
                }
            }
        }
        return 0;
    }

    public boolean purchase(String sku) {
        // Empty account values make launchBillingFlowForAccount build params without them; returns
        // false if the SKU isn't cached.
        return purchaseSku(sku, "", "");
    }

    /**
     * get sku detail title
     */
    public String getTitle(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails v = skuDetailsMap.get(sku);
                if (v != null) {
                    String title = v.i();
                    return title;
                }
            }
        }
        return EMPTY_TEXT;
    }

    /**
     * get sku detail
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                // Unlike the other getters this can return null, both for an unknown SKU and for a
                // stored null value.
                return skuDetailsMap.get(sku);
            }
        }
        return null;
    }

    /**
     * get sku detail currency
     */
    public String getCurrencyCode(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails v = skuDetailsMap.get(sku);
                if (v != null) {
                    String currencyCode = v.m();
                    return currencyCode;
                }
            }
        }
        return EMPTY_TEXT;
    }

    /**
     * query purchase history of the given type and handle the result like queried purchases.
     */
    public void queryPurchases(final String sku) {

        // The argument is passed to queryPurchaseHistoryAsync as its type parameter.
        runWhenReady(new Runnable() {
            @Override
            public void run() {

                // When the argument equals the decoded constant and subscriptions are unsupported,
                // nothing is queried and no callback reaches the listener.
                if (sku.equals(StringDecoder.decode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(sku, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {

                        // Exceptions in the callback, including a null list, are printed rather
                        // than passed on.
                        try {
                            if (billingResult.b() == 0) {

                                List<Purchase> purchasesList = new ArrayList<>();
                                // Each history record becomes a Purchase built from its b() and
                                // f() values, and the list is wrapped with the original
                                // BillingResult so onQueryPurchases handles it like restored
                                // purchases.
                                for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                                    purchasesList.add(new Purchase(purchaseHistoryRecord.b(), purchaseHistoryRecord.f()));
                                }

                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(billingResult, purchasesList);
                                DebugLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+ billingResult
                                        + StringDecoder.decode(new byte[]{}, "") + purchasesResult.b());
                                onQueryPurchases(purchasesResult);
                            } else {
                                // On a non-zero code nothing is reported to the listener.
                                StringDecoder.decode(new byte[]{}, "");
                                String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.b(), billingResult.a());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public interface StatusCallback {
        void onResult(int status);
    }


    boolean isReady() {
        // Uses setupCode rather than connected, so after a disconnect this stays true until
        // another setup callback changes the code.
        return (this.setupCode == 0);
    }

    public boolean purchaseSku(String sku, String appUserId, String obfuscatedProfileId) {
        // The map lock is held while launchBillingFlowForAccount runs, so the getters block until
        // the launch call returns.
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(sku)) {
                return false;
            }
            return launchBillingFlowForAccount(skuDetailsMap.get(sku), appUserId, obfuscatedProfileId);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> list) {

        // Purchases from queried results also reach this method, through onQueryPurchases with a
        // built code of 0.
        int code = responseCode.b();
        // The listener sees every code before any purchase is handled.
        this.listener.onResponse(code);
        if (code == 0 && list != null) {
            for (Purchase purchase: list) {
                handlePurchase(purchase);
            }
        } else if (code == 1) {
            DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, ""));
            // For code 1 the user gets a short toast instead of any purchase handling.
            Toast.makeText(activity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else{
            DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, "")+
                    code+responseCode.a());
        }
    }

    public boolean isSubscriptionPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            // Only the first SKU decides the type, and an empty SKU list counts as
            // non-subscription.
            ArrayList<String> skus = purchase.k();
            if (skus.isEmpty()) {
                return false;
            }
            String sku = skus.get(0);
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).q(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subsSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void endConnection() {
        DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Runs a() only when the client exists and c() is true, then drops the reference; after
        // that onQueryPurchases ignores every result.
        if ((billingClient != null) && billingClient.c() ) {
            billingClient.a();
            billingClient = null;
        }

    }




    /**
     * launch purchase for sku
     * please determine this is subscription or not in advance.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails) {
        return launchBillingFlowForAccount(skuDetails, "", "");
    }

    public boolean launchBillingFlowForAccount(SkuDetails skuDetails, String appUserId, String obfuscatedProfileId) {
        // Returns false without launching while setupCode is not 0, including during the setup
        // callback itself.
        if (!isReady()) {
            return false;
        }
        String sInfoForUser = StringDecoder.decode(new byte[]{}, "")+appUserId+StringDecoder.decode(new byte[]{}, "")+obfuscatedProfileId;
        BillingFlowParams purchaseParams = null;
        // The account values are attached only when both are non-empty; if either one is empty,
        // neither is sent.
        if (!TextUtils.isEmpty(appUserId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            purchaseParams =
                    BillingFlowParams.i()
                            .setSkuDetails(skuDetails)
                            .a(appUserId)
                            .b(obfuscatedProfileId)
                            .a();
        } else {
            purchaseParams = BillingFlowParams.i()
                    .setSkuDetails(skuDetails)
                    .a();
        }
        BillingResult result = billingClient.launchBillingFlow(activity, purchaseParams);
        // True only when the launch result's b() is 0.
        return (result.b() == 0);
    }

    public void restorePurchases() {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                // Runs synchronously inside the runnable; the elapsed time is logged after each
                // query.
                Purchase.PurchasesResult result = billingClient.b(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+(System.currentTimeMillis() - startTime) + StringDecoder.decode(new byte[]{}, ""));

                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.b(StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+(System.currentTimeMillis() - startTime) + StringDecoder.decode(new byte[]{}, ""));

                    DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+subscriptionResult.c() + StringDecoder.decode(new byte[]{}, "") + subscriptionResult.b().size());
                    // A successful second query's list is appended to the first result's list, so
                    // both go through onQueryPurchases together.
                    if (subscriptionResult.c() == 0) {
                        result.b().addAll(subscriptionResult.b());
                    } else {
                        DebugLog.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                } else {
                    if (result.c() == 0) {
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        DebugLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+result.c());
                    }
                }

                // If the first result's c() is non-zero, onQueryPurchases drops the combined list
                // even when the second query succeeded.
                onQueryPurchases(result);
            }
        });
    }

    public boolean isSubscriptionSupported() {
        BillingResult billingResult =
                billingClient.a(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.b() != 0) {
            DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, "")+billingResult.b());
        }
        return billingResult.b() == 0;
    }

    public void querySkuDetails(final String skuType, final List<String> skus, final SkuDetailsResponseListener callback) {
        // SKUs are recorded before the connection is checked, so the type fallback works even
        // before the details arrive.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            this.inAppSkus.addAll(skus);
        } else {
            this.subsSkus.addAll(skus);
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {

                SkuDetailsParams.Builder p = SkuDetailsParams.c();
                p.setSkusList(skus).setType(skuType);
                billingClient.querySkuDetailsAsync(p.a(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        if (billingResult.b() == 0 && list != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails details : list) {
                                    DebugLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+details);
                                    // A later entry with the same key replaces the earlier one.
                                    skuDetailsMap.put(details.n(), details);
                                }
                            }
                        }
                        // The caller's callback runs for every response, including errors and a
                        // null list, after the cache update.
                        callback.onSkuDetailsResponse(billingResult, list);
                    }
                });
            }
        });
    }

    /**
     * When disconnected, each call starts its own connection attempt; the runnable runs only if
     * that setup returns 0, otherwise it is dropped.
     */
    private void runWhenReady(final Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    public void consumePurchase(final String purchaseToken, final String skus) {
        // each purchase token is consumed at most once
        if (this.requestedSkus == null) {
            this.requestedSkus = new HashSet<>();
        } else if (this.requestedSkus.contains(purchaseToken)) {
            DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The token is recorded before the consume request, so even a failed consume blocks
        // another call with the same token for the life of this object.
        this.requestedSkus.add(purchaseToken);
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                // The listener gets the token and code for every result, successful or not.
                listener.onConsumed(s, billingResult.b());
            }
        };
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder params = ConsumeParams.b();
                params.a(purchaseToken);
                billingClient.consumeAsync(params.a(), consumeListener);
            }
        });
    }

    public boolean isSubscriptionSku(String sku) {
        synchronized (skuDetailsMap) {
            // Cached details decide first; otherwise subsSkus or the prefix does, the same rule as
            // isSubscriptionPurchase.
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = this.skuDetailsMap.get(sku);
                return TextUtils.equals(details.q(), StringDecoder.decode(new byte[]{}, ""));
            } else if (this.subsSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                return true;
            }
        }
        return false;
    }

    private void onQueryPurchases(Purchase.PurchasesResult result) {
        // Any non-zero c(), or a null client after endConnection, aborts with only a log line.
        if (this.billingClient == null || result.c() != 0) {
            DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, "")+result.c()+StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        DebugLog.info(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The set is cleared first so it ends up holding only purchases from this list that
        // handlePurchase completes.
        this.purchases.clear();
        // Feeding the list through onPurchasesUpdated with code 0 sends listener.onResponse(0),
        // and each purchase is acknowledged or consumed again through handlePurchase.
        onPurchasesUpdated(BillingResult.c().setResponseCode(0).a(), result.b());
    }

    public void startConnection(final Runnable onConnectSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.b();
                StringDecoder.decode(new byte[]{}, "");
                String message = StringDecoder.decode(new byte[]{}, "") + responseCode;

                if (responseCode == 0) {
                    // Set before the runnable runs, so a runWhenReady call inside it runs
                    // immediately instead of reconnecting.
                    connected = true;
                    if (onConnectSuccess != null) {
                        onConnectSuccess.run();
                    }
                }
                // Assigned after the runnable, so during a first connect isReady still sees
                // NOT_SET while onSetupFinished runs.
                setupCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; setupCode keeps its last value.
                connected = false;
            }
        });
    }

    private void trackPurchase(Purchase purchase, String purchaseType) {
        if (purchase == null) {
            return;
        }

        // Nothing is tracked without a first SKU and cached details for it.
        int purchaseSkuListLength = purchase.k().size();
        if (purchaseSkuListLength == 0) {
            return;
        }

        String sku = purchase.k().get(0);

        SkuDetails details = getSkuDetails(sku);
        if (details == null) {
            return;
        }

        String eventName = StringDecoder.decode(new byte[]{}, "");
        // The event name depends on whether purchaseType equals the second decoded constant.
        if (TextUtils.equals(purchaseType, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }

        // Micros to units, for example 4990000 / 1000000 = 4.99.
        double price = (double) details.l() / 1000000;
        String currency = details.m();
        String orderId = purchase.c();

        // Each tracker call has its own try block, so a failure in one doesn't skip the other.
        try {
            AttributionEvents.trackPurchase(eventName, price, currency, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The amount text joins k(), the currency and the micros value with decoded
            // separators.
            String amount = details.k() + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + details.l();
            com.appsflyer.AnalyticsEvents.trackEvent(getContext().getApplicationContext(), eventName, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callbacks run on whatever thread the billing client uses; onResponse precedes onPurchase for
     * updates delivered through onPurchasesUpdated.
     */
    public interface BillingListener {
        void onSetupFinished();
        void onResponse(int responseCode);
        void onPurchase(Purchase purchase);
        void onConsumed(String token, int responseCode);
    }
}
