// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the consume callback.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
