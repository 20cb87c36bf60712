/*
 * Owns the single active socket session. It builds the endpoint list from cached hosts, hands it
 * to SocketConnector, and turns socket callbacks into events posted on EventTracker. Callbacks
 * count only when they come from the connection currently held in session, so a connection
 * replaced by a later connect cannot post events. sendRequest serializes requests to JSON and
 * returns false for anything but handshake and login while SessionManager reports no connection.
 * requestRelogin stores a token, forces the endpoints to be rebuilt on the next connect, and may
 * supply the device identifier in them.
 */
package app.session;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.deeplink.DeeplinkConfig;

import app.analytics.SettingsReader;
import app.config.ConfigCache;
import app.events.EventTracker;
import app.events.EventType;
import app.launcher.AnalyticsFacade;
import app.net.SocketConnection;
import app.net.SocketListener;
import app.net.SocketResponse;
import app.protocol.Envelope;
import app.protocol.Request;
import app.requests.HandshakeRequest;
import app.requests.LoginRequest;
import app.socket.SocketConnector;
import app.socket.SocketSession;
import app.util.AppInfo;
import app.util.DeviceInfo;

import com.appsflyer.LogUtil;
import com.appsflyer.JsonCodec;

public class SessionClient extends SocketListener {

    private static String TAG = "";
    private static SessionClient instance = null;
    /**
     * Taken from each new session and kept after it closes, since clearSession only drops the
     * session reference.
     */
    private String sessionId = "";
    private SocketSession session;
    /**
     * Set by requestRelogin and cleared on the next successful connection.
     */
    private boolean reloginPending = false;
    private String pendingToken = null;
    /**
     * Built once and reused on every connect until a relogin forces a rebuild.
     */
    String[] endpoints;

    static {
        // The log tag is decoded once, when the class loads.
        TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    }

    public static SessionClient getInstance() {
        if (instance == null)
            instance = new SessionClient();
        return instance;
    }

    public void reset() {
    }

    public void requestRelogin(String token) {
        reloginPending = true;
        pendingToken = token;
    }

    public boolean sendRequest(Request request) {
        if (!(request instanceof HandshakeRequest) && !(request instanceof LoginRequest) && !SessionManager.getInstance().isConnected())
            return false;
        return send(JsonCodec.getInstance().toJson(request));
    }

    boolean send(String data) {
        // Also false in the gap between connect dropping the old session and onConnected storing
        // the new one.
        if (session == null) return false;
        return session.send(data);
    }

    public void connect() {
        if (reloginPending)
            endpoints = null;
        if (endpoints == null) {
            // One endpoint per cached host, in the same order.
            endpoints = new String[ConfigCache.getInstance().getExcludedHosts().length];
            // The path suffix differs between debuggable and release builds.
            String path = AppInfo.isDebuggable(com.appsflyer.AppState.getContext()) ? Strings.StringDecoder.decode(new byte[]{}, "") : Strings.StringDecoder.decode(new byte[]{}, "");
            for (int i = 0; i < endpoints.length; i++) {
                endpoints[i] = ConfigCache.getInstance().getExcludedHosts()[i] + path;
                if (DeeplinkConfig.getInstance().isDeviceIdEnabled())
                    endpoints[i] = endpoints[i] + Strings.StringDecoder.decode(new byte[]{}, "") + resolveDeviceId();
                // The extra parameter's prefix depends on whether a device id was already
                // appended.
                if (DeeplinkConfig.getInstance().isExtraParamEnabled()) {
                    if (DeeplinkConfig.getInstance().isDeviceIdEnabled())
                        endpoints[i] = endpoints[i] + Strings.StringDecoder.decode(new byte[]{}, "");
                    else
                        endpoints[i] = endpoints[i] + Strings.StringDecoder.decode(new byte[]{}, "");
                }
            }
        }
        // Drop and close the previous session before opening a new one.
        SocketSession old = session;
        // Cleared before close, so any callback the old connection fires fails the session check
        // and posts nothing.
        session = null;
        if (old != null)
            old.close();
        AnalyticsFacade.getInstance().reportFrameStart();
        SocketConnector.getInstance().connect(endpoints, new SocketConnector.Callback() {
            @Override
            public void onConnected(SocketSession s, SocketResponse r) {
                Strings.StringDecoder.decode(new byte[]{}, "");
                Strings.StringDecoder.decode(new byte[]{}, "");
                AnalyticsFacade.getInstance().reportSocketStart();
                // A successful connection consumes the pending relogin and its token.
                reloginPending = false;
                pendingToken = null;
                sessionId = s.getId();
                session = s;
                // The listener is set first so later socket callbacks come here; onOpen then
                // passes its check because s is now the stored session.
                s.setListener(SessionClient.this);
                SessionClient.this.onOpen(s, r);
            }

            @Override
            public void onFailed() {
                // Since connect set session to null, the null passed here matches, so the failure
                // clears the session and posts SOCKET_CLOSED.
                onClosed(null, 0, "");
            }
        });
    }

    @Override
    public void onClosed(SocketConnection s, int code, String message) {
        if (session != s) return;
        clearSession();
        LogUtil.info(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        EventTracker.getInstance().post(EventType.SOCKET_CLOSED, null);
    }

    @Override
    public void onMessage(SocketConnection s, String data) {
        if (session != s) return;
        LogUtil.info(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        Envelope envelope = JsonCodec.getInstance().fromJson(data, Envelope.class);
        // The raw text is kept next to the parsed envelope for listeners that need it.
        envelope.raw = data;
        EventTracker.getInstance().post(EventType.MESSAGE_RECEIVED, envelope);
    }

    @Override
    public void onOpen(SocketConnection s, SocketResponse response) {
        if (session != s) return;
        LogUtil.info(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        EventTracker.getInstance().post(EventType.SOCKET_OPENED, null);
    }

    @Override
    public void onClosing(SocketConnection s, int code, String message) {
        if (session != s) return;
        LogUtil.info(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onFailure(SocketConnection s, Throwable t, @Nullable SocketResponse response) {
        if (session != s) return;
        clearSession();
        LogUtil.info(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        EventTracker.getInstance().post(EventType.SOCKET_FAILED, null);
    }

    public String getSessionId() {
        return sessionId;
    }

    private void clearSession() {
        session = null;
    }

    private String resolveDeviceId() {
        // Precedence: a token extracted from the stored app id, then the relogin token, then the
        // cached device suffix.
        String sdid = SettingsReader.readAppId();
        String resolved;
        if (!TextUtils.isEmpty(sdid)) {
            // An empty string is used when no valid token can be extracted.
            resolved = extractToken(sdid);
            String label = Strings.StringDecoder.decode(new byte[]{}, "") + resolved;
        } else if (pendingToken != null) {
            resolved = pendingToken;
            String label = Strings.StringDecoder.decode(new byte[]{}, "") + resolved;
        } else {
            resolved = DeviceInfo.getCachedSuffix();
            String label = Strings.StringDecoder.decode(new byte[]{}, "") + resolved;
        }
        return resolved;
    }

    private String extractToken(String raw) {
        if (TextUtils.isEmpty(raw)) return "";
        String result = "";
        // Splits on a decoded separator and keeps the last piece only if isHexPrefix accepts it;
        // any other case yields an empty string.
        if (!TextUtils.isEmpty(raw) && raw.contains(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            String[] parts = raw.split(Strings.StringDecoder.decode(new byte[]{}, ""));
            if (parts.length > 1) {
                String candidate = parts[parts.length - 1];
                if (DeviceInfo.isHexPrefix(candidate))
                    result = candidate;
            }
        }
        return result;
    }
}
