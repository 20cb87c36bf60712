/*
 * Gives static callers the activity that ActivityTracker's single instance currently returns.
 */
package util;

import android.app.Activity;

import ads.listener.ActivityTracker;

public class ActivityHolder {

    public static Activity getActivity() {
        return ActivityTracker.getInstance().getActivity();
    }
}
