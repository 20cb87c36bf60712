package app.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.util.DeviceInfo;

/**
 * Context checks of the event uploader; device id and network type come from {@link DeviceInfo}.
 */
public class ContextChecks {

    public static boolean isTrackingEnabled(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static int getNetworkType(Context context) {
        return DeviceInfo.getActiveNetworkType(context);
    }
}
