/*
 * Keeps the session state and the loginSent flag in instance fields, changed by connect() and by
 * EventTracker callbacks. A code-0 reply counts as accepting the handshake until the login is
 * sent, and as accepting the login after that. The lifecycle methods only toggle the active flag.
 */
package app.session;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import app.events.AppEventListener;
import app.events.EventTracker;
import app.events.EventType;
import app.protocol.Envelope;
import app.requests.HandshakeRequest;
import app.requests.LoginRequest;
import launcher.LauncherFacade;
import screen.ScreenHelper;

/**
 * The server session: connects through {@link SessionClient}, sends the handshake when the socket opens
 * and the login when the handshake is answered, posts each state change (SESSION_STATE_CHANGED), and acts
 * on the server's verdicts (a forced update, a relogin delay).
 */
public class SessionManager implements AppEventListener {
    public enum State { LOGGED_IN, CONNECTING, CONNECTED, DISCONNECTED }

    /**
     * Created lazily under the class lock. The constructor subscribes to the socket events, so
     * events posted before the first getInstance call go unheard.
     */
    private static SessionManager instance = null;
    private State state = State.DISCONNECTED;
    private boolean loginSent;
    private boolean active;

    private SessionManager() {
        EventTracker.getInstance().register(this, EventType.SOCKET_OPENED);
        EventTracker.getInstance().register(this, EventType.MESSAGE_RECEIVED);
        EventTracker.getInstance().register(this, EventType.SOCKET_CLOSED);
        EventTracker.getInstance().register(this, EventType.SOCKET_FAILED);
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
        active = true;
    }

    public void onPause(Activity activity) {
        active = false;
    }

    // True while the game's screen is in front.
    public boolean isActive() {
        return active;
    }

    public void setScreenName(String name) {
        ScreenHelper.setScreenName(name);
    }

    public void track(String event) {
        tracking.EventTracker.track(event, new JSONObject());
    }

    public boolean isConnected() {
        return state == State.LOGGED_IN;
    }

    public boolean needsReconnect() {
        return state == State.DISCONNECTED;
    }

    public State getState() {
        return state;
    }

    public void connect() {
        // Cleared on every connect so that the next code-0 reply is treated as the handshake's
        // answer and triggers a fresh login.
        loginSent = false;
        setState(State.CONNECTING);
        SessionClient.getInstance().connect();
    }

    /**
     * post delivers synchronously on this thread, and the state is already stored by then, so
     * listeners that call getState see the new value.
     */
    private void setState(State s) {
        state = s;
        EventTracker.getInstance().post(EventType.SESSION_STATE_CHANGED, s);
    }

    @Override
    public void onEvent(EventType e, Object data) {
        switch (e) {
            case SOCKET_OPENED:
                setState(State.CONNECTED);
                SessionClient.getInstance().sendRequest(new HandshakeRequest());
                break;
            case MESSAGE_RECEIVED:
                onMessage((Envelope) data);
                break;
            // Both socket endings lead to DISCONNECTED. loginSent keeps its value until the next
            // connect.
            case SOCKET_CLOSED:
            case SOCKET_FAILED:
                setState(State.DISCONNECTED);
                break;
        }
    }

    private void onMessage(Envelope envelope) {
        // The server clock is synced from every message, rejections included, before the code is
        // looked at.
        primary.ServerClock.getInstance().sync(envelope.time);
        if (envelope.code == 0) {
            if (!loginSent) {
                loginSent = true;
                LauncherFacade.getInstance().markAttempt();
                SessionClient.getInstance().sendRequest(new LoginRequest(LauncherFacade.getInstance().getUserId()));
            } else if (state != State.LOGGED_IN) {
                primaryconfig.FeatureFlags.getInstance().update(envelope.data);
                setState(State.LOGGED_IN);
                LauncherFacade.getInstance().markEntered();
                LauncherFacade.getInstance().startReporter();
            }
        } else if (envelope.delay > 0 && TextUtils.equals(SessionMessages.RELOGIN_DELAY_MESSAGE, envelope.message)) {
            ReloginScheduler.getInstance().scheduleDelayed(envelope.delay);
        } else if (TextUtils.equals(SessionMessages.MUST_UPDATE_MESSAGE, envelope.message)
                || TextUtils.equals(SessionMessages.CFC_MISMATCH_MESSAGE, envelope.message)) {
            // Both update verdicts hand the server's message and link to the launcher's update
            // prompt. Any other message is ignored.
            LauncherFacade.getInstance().showUpdate(envelope.message, true, null, envelope.url);
        }
    }
}
