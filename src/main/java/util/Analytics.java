package util;

import app.util.AppInfo;
import app.util.EventTimer;

import com.mysuperstar.swarrior.MYApplication;

/** The game's value reports, sent through the project's event timer. */
public class Analytics {

    /** The app's first install time, in ms. */
    public static String getFbst() {
        return String.valueOf(AppInfo.getPackageInfo(MYApplication.getAppContext()).firstInstallTime);
    }

    public static void onAdRevenue(float value) {
        EventTimer.trackEvent(MYApplication.getAppContext(), "ad_revenue", String.valueOf(value));
    }

    public static void onLtv(String value) {
        EventTimer.trackEvent(MYApplication.getAppContext(), "ltv", value);
    }
}
