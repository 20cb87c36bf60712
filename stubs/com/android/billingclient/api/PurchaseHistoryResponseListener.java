// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the purchase-history callback.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
