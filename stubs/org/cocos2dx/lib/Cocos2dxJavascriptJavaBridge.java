// Stand-in for the Cocos2d-x engine's Java-to-JS bridge: there is no JS engine, so a script is logged and kept.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /** The scripts given so far, oldest first. */
    public static final List<String> SCRIPTS = new ArrayList<>();

    public static void evalString(String script) {
        SCRIPTS.add(script);
        Log.i("Cocos2dxJSBridge", "evalString: " + script);
    }
}
