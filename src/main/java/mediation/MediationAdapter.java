/*
 * Tracks one placement's click and impression counts against optional limits. The impression count
 * is read from an integer preference at construction and written back under the same
 * subclass-built key by reset and recordImpression. limitReached and nearLimit compare counts with
 * limits; a limit of zero or less, with -1 the default, turns its check off.
 */
package mediation;

import android.content.Context;

import strings.StringDecoder;
import app.util.AppUtils;

public abstract class MediationAdapter {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private int impressionLimit = -1;
    private int clickLimit = -1;
    /**
     * Clicks are never persisted, so a new instance starts at zero clicks while keeping stored
     * impressions.
     */
    private int clickCount = 0;
    private int impressionCount = 0;
    protected String placementId = "";
    private String requestId = "";
    private String mediationInfo = "";
    private String statusKey = "";
    private Context context;

    public MediationAdapter(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // buildKey is a subclass method called from this constructor, so it can rely only on
        // fields already set here, such as placementId, and on static state.
        this.impressionCount = AppUtils.getIntPref(context, buildKey(), 0);
    }

    abstract String buildKey();

    private void save() {
        AppUtils.putIntPref(this.context, buildKey(), this.impressionCount);
    }

    public void setRequestId(String adId) {
        this.requestId = adId;
    }

    public void setMediationInfo(String mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean limitReached() {
        // Example: clickLimit 3 with clickCount 3 reports reached, while clickLimit -1 never does,
        // whatever the count.
        boolean clickReached = this.clickLimit > 0 && this.clickCount >= this.clickLimit;
        boolean impressionReached = this.impressionLimit > 0 && this.impressionCount >= this.impressionLimit;
        boolean reached = clickReached || impressionReached;

        String result = StringDecoder.decode(new byte[]{}, "") + statusKey +
                StringDecoder.decode(new byte[]{}, "") + placementId +
                StringDecoder.decode(new byte[]{}, "") + reached +
                StringDecoder.decode(new byte[]{}, "") + clickCount +
                StringDecoder.decode(new byte[]{}, "") + clickLimit +
                StringDecoder.decode(new byte[]{}, "") + impressionCount +
                StringDecoder.decode(new byte[]{}, "") + impressionLimit;
        return reached;
    }

    public void reset() {
        this.clickCount = 0;
        this.impressionCount = 0;
        save();
    }

    public String getPlacementId() {
        return placementId;
    }

    public void resetClicks() {
        this.clickCount = 0;
    }

    public boolean nearLimit() {
        // Reports one step early: with impressionLimit 5, an impressionCount of 4 already counts
        // as near.
        boolean clickReached = this.clickLimit > 0 && this.clickCount >= this.clickLimit - 1;
        boolean impressionReached = this.impressionLimit > 0 && this.impressionCount >= this.impressionLimit - 1;
        boolean reached = clickReached || impressionReached;
        String result = placementId + StringDecoder.decode(new byte[]{}, "") + reached;
        return reached;
    }

    public void setClickLimit(int clickLimit) {
        this.clickLimit = clickLimit;
    }

    public String getMediationInfo() {
        return mediationInfo;
    }

    protected void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    protected void recordImpression() {
        // Each recorded impression also raises the click count, so a click limit caps impressions
        // in the same way.
        this.clickCount = this.clickCount + 1;
        this.impressionCount = this.impressionCount + 1;
        save();
    }

    public void setImpressionLimit(int impressionLimit) {
        this.impressionLimit = impressionLimit;
    }

}
