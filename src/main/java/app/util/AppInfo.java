/*
 * Static helpers that read facts about the running app and device straight from Android APIs and
 * the installed APK file. The version helpers go through getPackageInfo, which queries
 * PackageManager for this package with no extra flags. getAppId picks between a cached referrer
 * and the package name based on a feature switch. No state is kept between calls.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.codec.StringDecoder;
import app.config.ConfigCache;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class AppInfo {
    public static String getApkComment(Context context) {
        // getPackageCodePath points at the installed APK, which is a zip archive, so its
        // archive-level comment can be read with ZipFile.
        File apkPath = new File(context.getPackageCodePath());
        try {
            // ZipFile.getComment exists only from API 19, so older devices skip the block;
            // try-with-resources closes the archive even though getComment's value is returned
            // from inside it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                try (ZipFile zipFile = new ZipFile(apkPath)) {
                    return zipFile.getComment();
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

    // Reached when the SDK check fails or opening the APK throws IOException.
    return StringDecoder.decode(new byte[]{}, "");
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static PackageInfo getPackageInfo(Context context) {
    PackageInfo packageInfo = null;
    PackageManager packageManager = context.getPackageManager();
    try {
      // Flags 0 asks only for basic fields such as the version code and name; on
      // NameNotFoundException the method returns null.
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      // Unable to find info for own app
      nameNotFoundException.printStackTrace();
    }
    return packageInfo;
  }

  public static String getAppId(Context context) {
    if (com.appsflyer.FeatureSwitches.useReferrerAppId(context)) {
      return ConfigCache.getInstance().getReferrer();
    } else {
      return context.getPackageName();
    }
  }

  public static int getVersionCode(Context context) {
    // From Android P the code is read with getLongVersionCode and converted back to int through
    // its decimal string.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
    }
    return getPackageInfo(context).versionCode;
  }

  public static String getVersionName(Context context) {
    return getPackageInfo(context).versionName;
  }

  /**
   * @return Return true if the application is a debug build.
   */
  public static boolean isDebuggable(Context context) {
    // FLAG_DEBUGGABLE is one bit in ApplicationInfo.flags; the build counts as debuggable when
    // that bit is set.
    return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }
}
