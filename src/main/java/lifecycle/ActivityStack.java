/*
 * A singleton whose current() asks ActivityTracker for its activity; the public enabled flag is
 * not read by any code here.
 */
package lifecycle;

import android.app.Activity;

import ads.listener.ActivityTracker;

public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public boolean enabled = true;

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity current() {
        return ActivityTracker.getInstance().getActivity();
    }
}
