/*
 * Counts app launches in SharedPreferences-backed values and sends attribution and Firebase events
 * when counts reach thresholds. onAppLaunch is the entry point: it records the install time on
 * first run, prepares the milestone set and Firebase, and resets the launch count when a 24-hour
 * window has passed. It then increments the count, fires threshold events, and updates a counter
 * that only grows on install day. refreshMilestones later reports that counter as tiered events
 * once, on the day after install.
 */
package app.ads;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.appsflyer.AttributionEvents;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import ads2.AppContextHelper;

import app.util.AppUtils;

import Strings.StringDecoder;

public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE;

    static {
        INSTANCE = new AnalyticsTracker();
    }

    /**
     * Null until initFirebase runs; both milestone methods return early while it is null.
     */
    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Exact launch counts that logSessionMilestone reports; created lazily in initialize.
     */
    private Set<Integer> milestones;
    private final String analyticsTag = StringDecoder.decode(new byte[]{},
            "");
    /**
     * Preference keys, resolved once at class load and shared by all reads and writes.
     */
    private static String sessionStartKey = StringDecoder.decode(new byte[]{}, "");

    private static String installTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static String sessionCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String adCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String milestoneSentKey = StringDecoder.decode(new byte[]{}, "");

    private AnalyticsTracker() {
    }

    /**
     * Compares whole hours since the epoch and advances the window start by whole days, so the
     * window stays aligned to its first start. Example: start at hour 100 and now at hour 149
     * gives 49 hours, so days is 2 and nextStart is start plus 48 hours. Returns true only when
     * the window moved.
     */
    private boolean rollDayIfNeeded() {
        long start = AppUtils.getLongPref(AppContextHelper.getApplication(), sessionStartKey, 0L);
        long now = System.currentTimeMillis();

        int startHour = (int) (start / DateUtils.HOUR_IN_MILLIS);
        int nowHour = (int) (now / DateUtils.HOUR_IN_MILLIS);

        if (nowHour - startHour >= 24) {
            int days = (nowHour - startHour) / 24;
            long nextStart = start + days * 24 * 60 * 60 * 1000L;

            // With no stored start the difference is huge, so the window begins at the current
            // time instead.
            if (start == 0) nextStart = now;

            AppUtils.putLongPref(AppContextHelper.getApplication(), sessionStartKey, nextStart);
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when no install time is stored. Integer division floors, so 47 hours after install
     * counts as day 1.
     */
    private long daysSinceInstall() {
        long installTime = AppUtils.getLongPref(AppContextHelper.getApplication(), installTimeKey, 0L);
        if (installTime == 0) return 0;

        long now = System.currentTimeMillis();
        return (now - installTime) / DateUtils.DAY_IN_MILLIS;
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    private void initialize() {
        long installTime = AppUtils.getLongPref(AppContextHelper.getApplication(), installTimeKey, 0L);
        // Only the first launch writes the install time, so the install day is day 0 from then on.
        if (installTime == 0) { //first install
            AppUtils.putLongPref(AppContextHelper.getApplication(), installTimeKey, System.currentTimeMillis());
        }

        if (milestones == null) {
            milestones = new HashSet<>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(8);
            milestones.add(12);
        }

        initFirebase();
    }

    public void refreshMilestones() {
        trackAdMilestones(false);
    }

    public void initFirebase() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppContextHelper.getApplication());
        }
    }

    /**
     * Every step runs in one try block; any failure is printed and the remaining steps of that
     * launch are skipped.
     */
    public void onAppLaunch() {
        try {
            StringDecoder.decode(new byte[]{},
                    "");

            initialize();

            // After a reset, sessionCount counts launches within the current 24-hour window.
            if (rollDayIfNeeded()) {
                AppUtils.putIntPref(AppContextHelper.getApplication(), sessionCountKey, 0);
            }

            int sessionCount = AppUtils.getIntPref(AppContextHelper.getApplication(), sessionCountKey, 0);
            sessionCount++;
            AppUtils.putIntPref(AppContextHelper.getApplication(), sessionCountKey, sessionCount);

            // Fires on every launch from the fifth on within the window, not once. The eighth
            // launch triggers both this block and the next.
            if (sessionCount >= 5) {
                AttributionEvents.trackEvent(StringDecoder.decode(new byte[]{},
                        ""));
            }

            if (sessionCount >= 8) {
                AttributionEvents.trackEvent(StringDecoder.decode(new byte[]{},
                        ""));
                // The extra logger is optional; the event is skipped when AppContextHelper has
                // none.
                if (AppContextHelper.getAppEventsLogger() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    AppContextHelper.getAppEventsLogger().logEvent(
                            StringDecoder.decode(new byte[]{}, ""), bundle);
                }
            }

            logSessionMilestone(sessionCount);
            trackAdMilestones(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only when the launch count is exactly one of the milestone values and only on install
     * day. For example, the fifth launch of that window sends the second event.
     */
    private void logSessionMilestone(int sessionCount) {
        if (firebaseAnalytics == null) return;
        if (milestones == null) return;
        if (!milestones.contains(sessionCount)) return;

        long daysSinceInstall = daysSinceInstall();
        if (daysSinceInstall != 0) return;

        if (sessionCount == 3) {
            firebaseAnalytics.logEvent(
                    StringDecoder.decode(new byte[]{}, ""), null);
        } else if (sessionCount == 5) {
            firebaseAnalytics.logEvent(
                    StringDecoder.decode(new byte[]{}, ""), null);
        } else if (sessionCount == 8) {
            firebaseAnalytics.logEvent(
                    StringDecoder.decode(new byte[]{}, ""), null);
        } else if (sessionCount == 12) {
            firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{},
                    ""), null);
        }
    }

    /**
     * Does nothing after day 1. A launch on install day (includeSession true) only increments and
     * stores the counter. Any other call needs the counter to be at least 3 before the day-1
     * report can run.
     */
    private void trackAdMilestones(boolean includeSession) {
        long daysSinceInstall = daysSinceInstall();
        if (daysSinceInstall > 1) return;
        if (firebaseAnalytics == null) return;

        int adCount = AppUtils.getIntPref(AppContextHelper.getApplication(), adCountKey, 0);

        adCount = (daysSinceInstall == 0 && includeSession)
                ? adCount + 1
                : adCount;

        if (daysSinceInstall == 0 && includeSession) {
            AppUtils.putIntPref(AppContextHelper.getApplication(), adCountKey, adCount);
            return;
        }

        // Below 3, nothing is sent and the sent flag stays false.
        if (adCount < 3) return;

        // On day 1, before the sent flag is set, one event is logged for every threshold reached.
        // For example, a counter of 9 meets 3, 5 and 8, so three events go out.
        if (daysSinceInstall == 1 && !AppUtils.getBooleanPref(AppContextHelper.getApplication(), milestoneSentKey, false)) {
            int[] thresholds = {3, 5, 8, 12, 15, 20, 25};

            for (int i = 0; i < thresholds.length; i++) {

                if (adCount >= thresholds[i]) {

                    // The threshold index selects the event name.
                    String stringId = "";
                    switch (i) {
                        case 0:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                        case 1:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                        case 2:
                            stringId = StringDecoder.decode(new byte[]{},
                                    "");
                            break;
                        case 3:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                        case 4:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                        case 5:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                        case 6:
                            stringId =
                                    StringDecoder.decode(new byte[]{},
                                            "");
                            break;
                    }

                    firebaseAnalytics.logEvent(stringId, null);
                }
            }

            // Set after the loop, so the day-1 report happens at most once.
            AppUtils.putBooleanPref(AppContextHelper.getApplication(), milestoneSentKey, true);
        }
    }
}
