// Stand-in for the Cocos Creator engine's Java-to-JS bridge: there is no JS engine, so a script is logged and kept.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {

    /** The scripts given so far, oldest first. */
    public static final List<String> SCRIPTS = new ArrayList<>();

    public static void evalString(String script) {
        SCRIPTS.add(script);
        Log.i("CocosJSBridge", "evalString: " + script);
    }
}
