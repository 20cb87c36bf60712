package app.offers;

/** Hears the analytics SDK's status. */
public interface StatusListener {
    void onStatus(String status);
}
