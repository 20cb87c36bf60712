// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// a response code (0 = OK) and its message.
package com.android.billingclient.api;

public class BillingResult {

    private final int code;
    private final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The response code. */
    public int b() {
        return code;
    }

    /** The message. */
    public String a() {
        return message;
    }

    /** A new builder. */
    public static Builder c() {
        return new Builder();
    }

    @Override
    public String toString() {
        return code + " " + message;
    }

    public static class Builder {
        private int code;

        public Builder setResponseCode(int code) {
            this.code = code;
            return this;
        }

        /** Builds the result. */
        public BillingResult a() {
            return new BillingResult(code, "");
        }
    }
}
