// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// a purchase, read from its JSON: {"orderId", "packageName", "productIds": [...], "purchaseState" (1 = purchased),
// "purchaseToken", "purchaseTime"}. Only a test creates one (and hands it to BillingClient.addPurchase).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    private final String json;
    private final String signature;
    private final JSONObject fields;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.fields = new JSONObject(json);
    }

    /** The product ids. */
    public ArrayList<String> k() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = fields.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            skus.add(ids.optString(i));
        }
        return skus;
    }

    /** The purchase state (1 = purchased). */
    public int f() {
        return fields.optInt("purchaseState");
    }

    /** The purchase token. */
    public String h() {
        return fields.optString("purchaseToken");
    }

    /** The order id. */
    public String c() {
        return fields.optString("orderId");
    }

    /** The original JSON. */
    public String d() {
        return json;
    }

    /** The signature. */
    public String j() {
        return signature;
    }

    /** The package name. */
    public String l() {
        return fields.optString("packageName");
    }

    /** The purchase time in ms. */
    public long m() {
        return fields.optLong("purchaseTime");
    }

    @Override
    public String toString() {
        return json;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        /** The purchases. */
        public List<Purchase> b() {
            return purchases;
        }

        /** The response code. */
        public int c() {
            return result.b();
        }
    }
}
