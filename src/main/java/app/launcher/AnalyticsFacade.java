/*
 * A singleton adapter that keeps no state of its own. Nearly every method forwards a single call
 * to LauncherFacade. The exception is isConnected, which asks SessionManager for the session
 * state.
 */
package app.launcher;

import java.util.List;
import java.util.Map;

import app.session.SessionManager;
import launcher.LauncherFacade;

/**
 * The launcher as the JS bridge, the listener router and the session client call it: each member hands on
 * to {@link LauncherFacade} (or the session it drives).
 */
public class AnalyticsFacade {
    private static final AnalyticsFacade INSTANCE = new AnalyticsFacade();

    private AnalyticsFacade() {}

    public static AnalyticsFacade getInstance() {
        return INSTANCE;
    }

    private LauncherFacade launcher() {
        return LauncherFacade.getInstance();
    }

    public void setUserId(String userId) {
        launcher().setReporterUserId(userId);
    }

    /**
     * The value is stored as the reporter's token.
     */
    public void setOption(String token) {
        launcher().setReporterToken(token);
    }

    public void setValueList(List<Integer> list) {
        launcher().setReporterCodes(list);
    }

    /**
     * True only in SessionManager's LOGGED_IN state. While CONNECTED (socket open, login not yet
     * accepted) it still returns false.
     */
    public boolean isConnected() {
        return SessionManager.getInstance().isConnected();
    }

    public boolean isFeatureEnabled() {
        return launcher().isEnabled();
    }

    public String getUserId() {
        return launcher().getUserId();
    }

    /**
     * Returns the launcher's channel, not the token passed to setOption.
     */
    public String getToken() {
        return launcher().getChannel();
    }

    public String getString(String key, String fallback) {
        return launcher().getString(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return launcher().getBoolean(key, fallback);
    }

    public float getFloat(String key, float fallback) {
        return launcher().getFloat(key, fallback);
    }

    public boolean hasKey(String key) {
        return launcher().hasFlag(key);
    }

    /**
     * The launcher's enabled flag as the text "true" or "false".
     */
    public String getAdSwitch() {
        return String.valueOf(launcher().isEnabled());
    }

    /**
     * Returns the launcher's scale as is, with no conversion here.
     */
    public float getAdIntervalSeconds() {
        return launcher().getScale();
    }

    public void connectSocket() {
        launcher().sync();
    }

    public void stopSession() {
        launcher().shutdown();
    }

    /**
     * The three report overloads differ only in their payload: a single value, a value plus extra
     * text, or a string map. Each one carries the numeric event code.
     */
    public void reportEventWithValue(int code, String value) {
        launcher().report(code, value);
    }

    public void reportEvent(int code, String value, String extra) {
        launcher().report(code, value, extra);
    }

    public void reportEventWithParams(int code, Map<String, String> map) {
        launcher().report(code, map);
    }

    public long getServerTime() {
        return launcher().getServerTime();
    }

    public void setUnitPlacement(String name) {
        launcher().setScreenName(name);
    }

    public void sendMessage(String event) {
        launcher().trackSession(event);
    }

    /**
     * These three calls map app start, frame start and socket start onto the launcher's ready,
     * connecting and connected marks, in that order.
     */
    public void reportAppStart() {
        launcher().markReady();
    }

    public void reportFrameStart() {
        launcher().markConnecting();
    }

    public void reportSocketStart() {
        launcher().markConnected();
    }
}
