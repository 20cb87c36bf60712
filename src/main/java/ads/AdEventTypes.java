package ads;

import util.StringDecoder;

/**
 * Class containing constants for different ad event types.
 */
public class AdEventTypes {

    // Ad format types
    public static final String BANNER = StringDecoder.decode(new byte[]{}, "");         // Banner ad
    public static final String NATIVE = StringDecoder.decode(new byte[]{}, "");         // Native ad
    public static final String INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");   // Interstitial ad
    public static final String VIDEO = StringDecoder.decode(new byte[]{}, "");          // Video ad

    // Ad events
    public static final String REQUEST = StringDecoder.decode(new byte[]{}, "");        // Ad request
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");     // Ad impression
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");          // Ad click
    public static final String REVENUE = StringDecoder.decode(new byte[]{}, "");        // Ad revenue
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");       // Ad reward
    public static final String CLOSE = StringDecoder.decode(new byte[]{}, "");          // Ad close
}
