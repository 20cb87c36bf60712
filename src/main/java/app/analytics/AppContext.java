/*
 * Process-wide holder of the application context and a main-thread Handler.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    /**
     * Bound to the main looper at class load, so anything posted runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setContext is called.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setContext(Context ctx) {
        AppContext.context = ctx;
    }
}
