/*
 * Delegates the network check to app.util.DeviceInfo; holds no state itself.
 */
package util;

import android.content.Context;

import app.util.DeviceInfo;

public class Connectivity {
    public static boolean isConnected(Context context) {
        return DeviceInfo.isNetworkConnected(context);
    }
}
