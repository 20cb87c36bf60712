// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// the parameters of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** A new builder. */
    public static Builder i() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Sets the obfuscated account id. */
        public Builder a(String accountId) {
            return this;
        }

        /** Sets the obfuscated profile id. */
        public Builder b(String profileId) {
            return this;
        }

        /** Builds the parameters. */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
