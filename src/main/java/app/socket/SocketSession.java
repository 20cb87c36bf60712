/*
 * Serves as OkHttp's listener for one socket and as the app's SocketConnection over it. OkHttp
 * calls back on its own threads, and each event is re-posted to a Handler on the main looper. A
 * failure before the socket opens goes back to the owning Attempt; after opening it goes to the
 * listener set through setListener.
 */
package app.socket;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import app.net.SocketConnection;
import app.net.SocketListener;
import app.net.SocketResponse;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket (OkHttp) to the session server; its events reach the listener on the main thread.
 */
public class SocketSession extends WebSocketListener implements SocketConnection {
    private final String id = UUID.randomUUID().toString();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SocketConnector.Attempt attempt;
    private WebSocket socket;
    /**
     * A no-op listener until setListener is called, so early events are dropped instead of hitting
     * null.
     */
    private SocketListener listener = new SocketListener() {};
    /**
     * Set in onOpen. Decides whether a failure means "try the next address" or "a live socket
     * dropped".
     */
    private boolean open;

    SocketSession(SocketConnector.Attempt attempt) {
        this.attempt = attempt;
    }

    void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    public String getId() {
        return id;
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public void close() {
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null);
    }

    static SocketResponse wrap(Response response) {
        return response == null ? null : new SocketResponse();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        open = true;
        main.post(() -> attempt.opened(this, wrap(response)));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        main.post(() -> listener.onMessage(this, text));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Replies to the peer's close frame with the same code so that the closing handshake
        // completes.
        webSocket.close(code, null);
        main.post(() -> listener.onClosing(this, code, reason));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        main.post(() -> listener.onClosed(this, code, reason));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (open) {
            main.post(() -> listener.onFailure(this, t, wrap(response)));
        } else {
            main.post(attempt::next);
        }
    }
}
