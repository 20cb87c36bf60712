/*
 * Same connectivity check as DeviceUtils, delegated to app.util.DeviceInfo.
 */
package app.analytics;

import android.content.Context;

import app.util.DeviceInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return DeviceInfo.isNetworkConnected(context);
    }
}
