// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the purchase-update callback.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
