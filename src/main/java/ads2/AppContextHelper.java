package ads2;

import android.app.Application;
import android.content.Context;

import app.analytics.AppContext;
import app.util.AppInfo;
import app.util.DebugFlag;

public class AppContextHelper {

    public static Application getApplication() {
        return (Application) AppContext.getContext().getApplicationContext();
    }

    public static boolean isAppDebuggable(Context context) {
        return AppInfo.isDebuggable(context);
    }

    public static boolean isDebugEnabled() {
        return DebugFlag.isEnabled();
    }
}
