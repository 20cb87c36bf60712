// Stand-in for Firebase Analytics (not available here): logs each event and keeps it for tests.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** The events logged so far, oldest first, each as {name, parameters (may be null)}. */
    public static final List<Object[]> EVENTS = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new Object[]{name, params});
        Log.i("FirebaseStandIn", "logEvent " + name + " " + params);
    }
}
