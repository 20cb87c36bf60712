// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// a past purchase, as JSON and signature.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String json;
    private final String signature;

    PurchaseHistoryRecord(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    /** The original JSON. */
    public String b() {
        return json;
    }

    /** The signature. */
    public String f() {
        return signature;
    }
}
