// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
