package app.requests;

import app.protocol.Request;
import app.util.AppInfo;

/** The first message on a new socket: the app's package and version. */
public class HandshakeRequest extends Request {
    public HandshakeRequest() {
        value = AppInfo.getPackageName(com.appsflyer.AppState.getContext());
        code = AppInfo.getVersionCode(com.appsflyer.AppState.getContext());
    }
}
