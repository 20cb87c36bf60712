/*
 * Tracks app sessions from Android activity lifecycle callbacks and reports them to one
 * SessionListener. start() registers a broadcast receiver and lifecycle callbacks, then opens a
 * session. A repeating main-thread heartbeat reports usage slices while tracking is true. Resumes
 * record per-activity start times that pauses turn into activity-end reports. The last stop ends
 * the session. All timestamps come from a wall-clock anchor advanced by the monotonic elapsed
 * clock, and the tracking and newSessionAllowed flags decide whether callbacks report and whether
 * a session keeps its id.
 */
package app.lifecycle;

import app.analytics.AppContext;
import app.analytics.AppTracker;
import app.analytics.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import strings.StringDecoder;
import tracking.EventTracker;

public class SessionTracker {

    /**
     * Static, so it blocks a second start() on any instance for the life of the process.
     */
    private static boolean started = false;


    private final String tag = StringDecoder.decode(new byte[]{}, "");


    private Activity activity;

    private SessionListener listener;


    private boolean debuggable = false;

    private boolean tracking = true;

    /**
     * Decides in beginSession whether a fresh id and origin are made or the previous ones are
     * kept.
     */
    private boolean newSessionAllowed = true;

    private boolean ready = false;

    private boolean closed = false;

    private long sessionStart = 0;
    /**
     * This pair anchors elapsedTime(): wall time taken once, then advanced by elapsed realtime, so
     * later changes to the device clock do not shift reported times.
     */
    private long startElapsed = SystemClock.elapsedRealtime();
    private long startMillis = System.currentTimeMillis();

    private List<Activity> activities = null;
    /**
     * Incremented on each activity start and decremented on each stop, so zero means no activity
     * is visible.
     */
    private int startedCount = 0;
    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    /**
     * Wall-clock time at which the current session id was created; resumed sessions that keep
     * their id keep this too.
     */
    private long sessionOrigin = 0;

    private final Random random = new Random();

    private long lastReport = 0;

    /**
     * Heartbeat period in seconds; also the base of the 10-second-longer timeout in checkTimeout.
     */
    private long interval = 30;


    /**
     * Maps activity class name to its resume time; a second resume of the same class overwrites
     * the earlier entry.
     */
    private final Map<String, Long> resumes = new LinkedHashMap<>();


    private void resetClock() {

        startElapsed = SystemClock.elapsedRealtime();

        startMillis = System.currentTimeMillis();
    }


    /**
     * Example: startMillis 1,000,000 and startElapsed 5,000 with elapsed realtime now 65,000 gives
     * 1,060,000.
     */
    private long elapsedTime() {

        return startMillis + (SystemClock.elapsedRealtime() - startElapsed);
    }


    private ActionReceiver receiver;

    private class ActionReceiver extends BroadcastReceiver {

        private String action = null;


        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {

            action = intent.getAction();
            final String ACTA = StringDecoder.decode(new byte[]{}, "");
            final String ACTB = StringDecoder.decode(new byte[]{}, "");
            final String ACTC = StringDecoder.decode(new byte[]{}, "");


            if (ACTA.equals(action)) {

                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            } else if (ACTB.equals(action)) {

                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");

                // Sends one final usage slice before turning tracking off, which also makes the
                // next heartbeat return without rescheduling.
                if (tracking) reportUsage();
                tracking = false;

            } else if (ACTC.equals(action)) {
            } else {

            }

        }
    }


    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {

            // The heartbeat chain stops here, since only reportUsage reschedules it.
            if (!tracking) {

                return;
            }

            reportUsage();
        }

    };


    /**
     * Reports the time since the previous report and moves lastReport forward, e.g. lastReport
     * 1,000,000 and now 1,030,000 gives a 30,000 ms slice.
     */
    private void reportUsage() {

        String action = StringDecoder.decode(new byte[]{}, "");

        try {

            long n = elapsedTime();
            long dur = (n - lastReport);
            if (listener != null) {

                listener.onUsageReport(sessionId, sessionOrigin, lastReport, dur);
                // lastReport advances only when a listener got the slice, so unreported time rolls
                // into the next one.
                lastReport = n;
                String message = StringDecoder.decode(new byte[]{}, "") + dur;
            }
        } catch (Exception e) {

            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }


        // Runs even after an exception, so a failing listener does not stop the heartbeat.
        scheduleHeartbeat();
    }


    private void setupApplication(Application app) {

    }


    /**
     * Removing before posting keeps at most one pending run from this path; the delay is interval
     * seconds, 30,000 ms by default.
     */
    private void scheduleHeartbeat() {

        try {

            AppContext.getMainHandler().removeCallbacks(heartbeatTask);
        } catch (Exception e) {
        }

        try {

            AppContext.getMainHandler().postDelayed(heartbeatTask, interval * 1000);
        } catch (Exception e) {
        }
    }


    private void startSession() {

        String action = StringDecoder.decode(new byte[]{}, "");

        log(action + sessionStart);

        if (listener != null) {

            listener.onSessionStart();
        }

        beginSession();
    }


    private void log(String message) {

        if (!debuggable) {

        }
    }


    private void beginSession() {

        // Seeding from wall plus elapsed time varies the random suffix across runs.
        sessionStart = elapsedTime();

        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());

        if (newSessionAllowed) {

            // String concatenation, not addition: sessionStart 1234 and a draw of 7 give "12347";
            // the suffix is 0 to 999.
            sessionId = "" + sessionStart + random.nextInt(1000);

            sessionOrigin = sessionStart;
        }

        // Usage slices and the timeout check measure from the session start.
        lastReport = sessionStart;

        tracking = true;

        scheduleHeartbeat();
    }


    /**
     * Returns the last list entry, or null when the list is null or empty.
     */
    private Activity currentActivity() {

        if ((activities != null) && (activities.size() > 0)) {

            return activities.get(activities.size() - 1);
        }

        return null;
    }


    public void start(Context ctx, SessionListener ls) {

        if (started) {

            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));

            return;
        }

        resetClock();

        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        // Not exported, so only broadcasts from inside the app reach this receiver.
        ctx.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);


        Application ap = (Application) ctx.getApplicationContext();

        debuggable = isDebuggable(ctx);


        // Any earlier list is emptied before being replaced.
        if (activities != null) {

            activities.clear();
        }

        activities = new LinkedList<>();

        listener = ls;


        startSession();


        registerLifecycle(ap);

        AppContext.getMainHandler().postDelayed(heartbeatTask, interval * 1000);

        started = true;
    }


    /**
     * Guarded by tracking, so a session ends at most once; the duration is measured from
     * sessionStart, not from the kept origin.
     */
    private void endSession(String tag) {

        if (!tracking) {

            return;
        }

        long n = elapsedTime();

        if (listener != null) {

            long dur = n - sessionStart;

            log(StringDecoder.decode(new byte[]{}, "") + tag + StringDecoder.decode(new byte[]{}, "") + dur);

            listener.onSessionEnd(sessionId, sessionOrigin, dur);
        }

        tracking = false;
    }


    private void registerLifecycle(Application app) {


        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {

                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());

                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

                try {

                    if (listener != null) {

                        listener.onActivityResumed(activity);
                    }


                    String k = StringDecoder.decode(new byte[]{}, "");

                    String p = StringDecoder.decode(new byte[]{}, "");

                    // Reads the wall time saved at the last pause; the default 0 makes the gap
                    // huge, so a first launch counts as a long absence.
                    long storedTime = AppUtils.getLong2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);

                    long now = System.currentTimeMillis();

                    long dur = (now - storedTime);

                    String tag2 = StringDecoder.decode(new byte[]{}, "");

                    String message = StringDecoder.decode(new byte[]{}, "") + dur;


                    // Gaps of 30 seconds or less keep newSessionAllowed false, so a session
                    // restarted below reuses the old id and origin.
                    newSessionAllowed = false;

                    if (dur > (30 * 1000.0)) {

                        AppTracker.trackMapEventChecked(StringDecoder.decode(new byte[]{}, ""), null, true, false);

                        AppUtils.putLong2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        try {

                            EventTracker.logEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));

                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        newSessionAllowed = true;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


                String ckey = activity.getComponentName().getClassName();


                log(StringDecoder.decode(new byte[]{}, "") + ckey);


                // Recorded before any session restart, so the time is on the same clock
                // finishActivity uses.
                resumes.put(ckey, elapsedTime());

                if (!tracking) {

                    startSession();
                }

                // Runs after a possible restart; if beginSession just reset lastReport, dt is near
                // zero and no second restart happens.
                checkTimeout();


                // Keeps the counter from staying negative when stops outnumber starts.
                if (startedCount < 0) {

                    startedCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                try {

                    if (listener != null) {

                        listener.onActivityPaused(activity);
                    }


                    String k = StringDecoder.decode(new byte[]{}, "");

                    String p = StringDecoder.decode(new byte[]{}, "");

                    // Saves the pause wall time that the next resume compares against.
                    AppUtils.putLong2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }


                String ckey = activity.getComponentName().getClassName();


                log(StringDecoder.decode(new byte[]{}, "") + ckey);


                // Runs before onActivityStopped can end the session, so this activity's time is
                // reported while tracking is still true.
                finishActivity(ckey);

                if (listener != null) {

                    listener.onIdle();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());

                startedCount--;


                // The last visible activity stopping ends the session; a later resume restarts it.
                if (startedCount == 0) {

                    endSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


            }
        });
    }


    private boolean isDebuggable(Context ctx) {

        // Tests the single debuggable bit in the application flags.
        return ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }


    private boolean removeActivity(Activity act) {

        // Returns false without touching a null or empty list.
        if ((activities != null) && (activities.size() > 0)) {

            return activities.remove(act);
        }

        return false;
    }


    private void checkTimeout() {

        long n = elapsedTime();
        long dt = (n - lastReport);


        // With the default interval of 30 this fires when 40,000 ms have passed since the last
        // report, e.g. lastReport 100,000 and now 145,000, and always makes a new session id.
        if (dt > ((interval + 10) * 1000)) {

            newSessionAllowed = true;

            beginSession();
        }
    }


    private void finishActivity(String key) {

        try {

            if (!TextUtils.isEmpty(key)) {

                // A key with no recorded resume makes the unboxing of null throw; the empty catch
                // swallows it, so no activity-end call is made but usage is still reported below.
                long resumedAt = resumes.remove(key);
                long n = elapsedTime();
                long dur = n - resumedAt;
                if (listener != null) {

                    notifyActivityEnd(sessionId, sessionOrigin, key, resumedAt, dur);
                }
            }
        } catch (Exception e) {
        }


        reportUsage();
    }


    /**
     * Suppressed once tracking is false, such as after endSession or the receiver's second action.
     */
    private void notifyActivityEnd(String sessionId, long sessionStart, String key, long resumedAt, long dur) {

        if (!tracking) {

            return;
        }

        listener.onActivityEnd(sessionId, sessionStart, key, resumedAt, dur);
    }


    private void reserved() {

    }
}
