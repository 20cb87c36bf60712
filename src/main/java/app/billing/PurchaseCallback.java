package app.billing;

/** What the purchase reporting hears from the billing: the store is connected, a purchase, an attribution, an error. */
public interface PurchaseCallback {
    void onConnected();

    void handleAttribution(String payload);

    void onPurchase(String json, String extra);

    void onError(int code);
}
