/*
 * Holds the fields of one analytics event and turns them into a flat JSONObject. The three
 * constructors fill progressively more fields and leave the rest null or zero. The two longer
 * constructors also call AppUtils.hasVirtualInterface when DebugFlags.enabled is set at
 * construction time. toJson writes every field under a key from Strings.StringDecoder, and adds
 * the probed flag only if DebugFlags.enabled is still set when it runs.
 */
package app.json;

import org.json.JSONObject;

import app.analytics.AppUtils;
import app.analytics.DebugFlags;

public class EventPayload extends Payload {
    String campaign;
    double eventAmount;
    String eventAction;
    String eventCategory;
    String eventLabel;
    String eventName;
    String eventValue;
    /**
     * Stays false unless the ten- or twelve-argument constructor ran while DebugFlags.enabled was
     * set.
     */
    boolean hasFlag;
    String medium;
    String productCode;
    String screen;
    String source;
    String currency;

    /**
     * Leaves currency, productCode, screen, source, campaign and medium null and never probes the
     * flag, so hasFlag stays false here.
     */
    public EventPayload(String eventName, String eventCategory, String eventAction, String eventLabel, String eventValue, double eventAmount) {
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.eventValue = eventValue;
        this.eventAmount = eventAmount;
    }

    public EventPayload(String eventName, String eventCategory, String eventAction, String eventLabel, String eventValue, double eventAmount, String currency, String productCode, String screen, String source) {
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.eventValue = eventValue;
        this.eventAmount = eventAmount;
        this.currency = currency;
        this.productCode = productCode;
        this.screen = screen;
        this.source = source;
        if (DebugFlags.enabled) {
            this.hasFlag = AppUtils.hasVirtualInterface();
        }
    }

    /**
     * Same as the ten-argument constructor, with campaign and medium added.
     */
    public EventPayload(String eventName, String eventCategory, String eventAction, String eventLabel, String eventValue, double eventAmount, String currency, String productCode, String screen, String source, String campaign, String medium) {
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.eventValue = eventValue;
        this.eventAmount = eventAmount;
        this.currency = currency;
        this.productCode = productCode;
        this.screen = screen;
        this.source = source;
        this.campaign = campaign;
        this.medium = medium;
        if (DebugFlags.enabled) {
            this.hasFlag = AppUtils.hasVirtualInterface();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        // All the puts share one try, so the first failing put stops the rest. For example, a NaN
        // or infinite eventAmount makes put throw; the trace is printed and the object comes back
        // holding only the keys written before it.
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventName);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventCategory);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventAction);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventLabel);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventValue);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.eventAmount);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.currency);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.productCode);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.screen);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.source);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.campaign);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.medium);
            // The flag is checked again at serialisation time, so if it was off at construction
            // but is on now, a false hasFlag is written.
            if (DebugFlags.enabled) {
                result.put(Strings.StringDecoder.decode(new byte[0], ""), this.hasFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
