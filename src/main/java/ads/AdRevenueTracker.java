/*
 * Reports ad events from MaxAd objects to an in-app tracker and to attribution SDKs. logAdEvent
 * first maps the network name to a canonical form with normalizeNetwork, then records a detailed
 * entry through AppTracker, then calls sendEvent, which builds one combined event name and passes
 * it to two attribution calls. For one event type it also builds a JSON revenue payload for
 * SdkLifecycle. All state is static, and the only field is the log tag.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import app.analytics.AppTracker;

import app.AppRuntime;

import com.applovin.mediation.MaxAd;
import com.appsflyer.SdkLifecycle;
import com.appsflyer.AttributionEvents;

import org.json.JSONObject;

import util.StringDecoder;

/**
 * Has only static members and is never instantiated, so callers such as ad listeners can call it
 * from any callback.
 */
public class AdRevenueTracker {

    /**
     * Tag used only by the error log written when a network name is not recognised.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Normalize ad network names.
     * @param networkName Raw network name.
     * @return Normalized network name, or the raw name if it is not known.
     */
    public static String normalizeNetwork(String networkName) {
        // Matched by hash code first, then by the decoded name
        switch (networkName.hashCode()) {
            // Each case matches on the hash code first, then confirms with equals, so two names
            // that share a hash cannot map to the wrong canonical name. A matching hash with a
            // different string hits break and falls through to the logging below. The argument
            // must be non-null, because hashCode is called on it before any check.
            case 1214795319:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -2101398755:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -513187163:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 561774310:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -792031545:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -885611305:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 822154038:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -2118473762:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -2101048242:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 149942051:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2336756:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2390490:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1164953351:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -795510179:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2424269:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1536087374:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1911674237:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1815097323:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2581482:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1797095055:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1553154373:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2015979731:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1721428911:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1654014959:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 63078704:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 82545010:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1207509743:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1483680708:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1550256801:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1841273621:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            default:
                break;
        }
        // Reached for any unmatched name, including hash collisions, so unknown networks are
        // logged as errors rather than dropped.
        Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + networkName);
        // The raw name is returned unchanged, so downstream tracking still gets a value for
        // networks not in the table.
        return networkName;
    }

    /**
     * Log ad events using ApplovinMax object.
     * @param eventType Event type.
     * @param adType Ad type.
     * @param maxAdObject Ad object.
     */
    public static void logAdEvent(String eventType, String adType, Object maxAdObject) {
        // Casts to MaxAd and delegates to the typed overload. A non-MaxAd argument throws
        // ClassCastException here. A null passes the cast and then fails when the other overload
        // reads its network name.
        logAdEvent(eventType, adType, (MaxAd) maxAdObject);
    }

    /**
     * Log ad events and send them to the trackers.
     * @param eventType Event type.
     * @param adType Ad type.
     * @param adObject Ad object.
     */
    public static void logAdEvent(String eventType, String adType, MaxAd adObject) {
        // The normalised name goes to AppTracker and sendEvent. The JSON payload below uses the
        // raw getNetworkName value instead.
        String network = normalizeNetwork(adObject.getNetworkName());

        // Log the event locally
        AppTracker.trackPurchaseDetailed(
                StringDecoder.decode(new byte[]{}, ""),
                adType,
                adObject.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""),
                eventType,
                adObject.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""),
                adObject.getAdUnitId(),
                network,
                adObject.getNetworkPlacement()
        );

        // Calls the three-argument overload, whose parameter order is (adType, eventType,
        // network). Swapping the first two would change the combined event name it builds.
        sendEvent(adType, eventType, network);

        // Additional tracking for one event type
        try {
            // TextUtils.equals treats a null eventType as unequal instead of throwing, so only the
            // one matching event type gets the extra revenue payload.
            if (TextUtils.equals(eventType, StringDecoder.decode(new byte[]{}, ""))) {
                // This object is built fresh on each call and is serialised to a string before it
                // is handed to SdkLifecycle.
                JSONObject event = new JSONObject();
                event.put(StringDecoder.decode(new byte[]{}, ""), adType);
                // JSONObject.put with a NaN or infinite double throws JSONException. The catch
                // below then drops the whole payload silently.
                event.put(StringDecoder.decode(new byte[]{}, ""), adObject.getRevenue());
                event.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                event.put(StringDecoder.decode(new byte[]{}, ""), adObject.getNetworkName());
                // getFormat is dereferenced directly. Any exception here is also swallowed by the
                // catch, so nothing is sent for that event.
                event.put(StringDecoder.decode(new byte[]{}, ""), adObject.getFormat().getDisplayName());
                event.put(StringDecoder.decode(new byte[]{}, ""), adObject.getAdUnitId());
                // Revenue is written a second time under a different key, so the payload carries
                // the same value twice.
                event.put(StringDecoder.decode(new byte[]{}, ""), adObject.getRevenue());
                event.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                // This runs only after every put has succeeded, so a partly filled payload is
                // never sent.
                SdkLifecycle.trackAdRevenue(event.toString());
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Intentionally does nothing.
     * @param eventType Event type.
     * @param adType Ad type.
     */
    private static void sendEvent(String eventType, String adType) {
    }

    /**
     * Send the combined event name to the trackers.
     * @param adType Ad type.
     * @param eventType Event type.
     * @param network Ad network.
     */
    private static void sendEvent(String adType, String eventType, String network) {
        sendEvent(eventType, adType);
        // The ad type comes first, then a decoded separator, then the event type. The same event
        // for two ad formats therefore yields two distinct event names.
        String eventName = adType + StringDecoder.decode(new byte[]{}, "") + eventType;
        try {
            // Each tracker call has its own try block, so a failure in this one still lets the
            // second call run.
            AttributionEvents.trackEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Passes the application context from AppRuntime along with the normalised network
            // name. Exceptions are printed and never reach the ad callback that triggered the
            // event.
            com.appsflyer.AnalyticsEvents.trackEvent(AppRuntime.getContext(), eventName, network);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
