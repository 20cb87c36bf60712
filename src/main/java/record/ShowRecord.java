package record;

import app.ads.AdController;

/**
 * When an interstitial was last shown, as AdController records it.
 */
public class ShowRecord {
    private static final ShowRecord INSTANCE = new ShowRecord();

    public static ShowRecord getInstance() {
        return INSTANCE;
    }

    public long getLastShowTime() {
        return AdController.getInstance().getLastShownTime();
    }
}
