// Stand-in for the LayaAir engine's callback into the game's JS: there is no JS engine, so each call is logged and kept.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {

    /** The calls given so far, oldest first, each as {callback, method, value}. */
    public static final List<Object[]> CALLS = new ArrayList<>();

    public static void CallBackToJS(Object callback, String method, Object value) {
        CALLS.add(new Object[]{callback, method, value});
        Log.i("ExportJavaFunction", "CallBackToJS " + method + ": " + value);
    }
}
