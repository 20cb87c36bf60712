// Stand-in for Google Play Billing (no Play Store here), under the shrunk member names the code calls:
// a product's details. Only a test creates one (and hands it to BillingClient.addProduct).
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final String price;
    private final long priceMicros;
    private final String currency;
    private final String title;

    public SkuDetails(String sku, String type, String price, long priceMicros, String currency, String title) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currency = currency;
        this.title = title;
    }

    /** The formatted price. */
    public String k() {
        return price;
    }

    /** The price in micros. */
    public long l() {
        return priceMicros;
    }

    /** The title. */
    public String i() {
        return title;
    }

    /** The currency code. */
    public String m() {
        return currency;
    }

    /** The product id. */
    public String n() {
        return sku;
    }

    /** The product type. */
    public String q() {
        return type;
    }

    @Override
    public String toString() {
        return sku + " " + type + " " + price;
    }
}
