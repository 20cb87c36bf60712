/*
 * Holds one process-wide AdmobAppOpenAd built from a config map. initialize reads the unit id from
 * the map and ignores a null map or a blank or rejected value. Otherwise it recycles any earlier
 * instance before creating a new one, so only the latest stays registered.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import util.StringDecoder;

public class AppOpenAdManager {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private static AppOpenAdManager instance;

    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    private AdmobAppOpenAd appOpenAd = null;

    public void initialize(Application application, Map<String, String> configMap) {
        if (configMap != null) {
            String value = configMap.get(StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(value) || TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            // Recycling first unregisters the old instance; without it, both instances would try
            // to show an ad on each foreground event.
            if (appOpenAd != null) {
                appOpenAd.recycle();
            }
            appOpenAd = new AdmobAppOpenAd(application, value);
        }
    }

}
