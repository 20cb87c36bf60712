// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls: the product-details callback.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
