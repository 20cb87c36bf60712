// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// the parameters of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    final SkuDetails skuDetails;
    final String accountId;
    final String profileId;

    private BillingFlowParams(SkuDetails skuDetails, String accountId, String profileId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    /** A new builder. */
    public static Builder i() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String accountId;
        private String profileId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Sets the obfuscated account id. */
        public Builder a(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /** Sets the obfuscated profile id. */
        public Builder b(String profileId) {
            this.profileId = profileId;
            return this;
        }

        /** Builds the parameters. */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails, accountId, profileId);
        }
    }
}
