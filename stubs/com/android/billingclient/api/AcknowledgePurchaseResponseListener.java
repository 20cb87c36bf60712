// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the acknowledge callback.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
