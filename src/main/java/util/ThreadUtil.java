package util;

/** Runs work on the main thread. */
public class ThreadUtil {

    public static void post(Runnable runnable) {
        com.appsflyer.AppState.getMainHandler().post(runnable);
    }
}
