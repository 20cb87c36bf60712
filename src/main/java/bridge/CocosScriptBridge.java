/*
 * Sends events to a Cocos JavaScript runtime. sendEvent builds a script from decoded fragments,
 * the event name and the escaped message, adds no prefix, and runs it on the game thread through
 * CocosHelper when the tracked activity is a CocosActivity. It returns false when JS is not ready
 * or the activity is of another type, and true once the script is posted.
 */
package bridge;

import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import ads.listener.AbstractEventListener;
import ads.listener.ActivityTracker;
import Strings.StringDecoder;

public class CocosScriptBridge extends AbstractEventListener {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean sendEvent(String event, String message) {
        if (!ActivityTracker.getInstance().jsReady) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        final String script = StringDecoder.decode(new byte[]{}, "") + event + StringDecoder.decode(new byte[]{}, "") + escapeForScript(message) + StringDecoder.decode(new byte[]{}, "");
        if (ActivityTracker.getInstance().getActivity() instanceof CocosActivity) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }
}
