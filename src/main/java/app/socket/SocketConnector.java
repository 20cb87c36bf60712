/*
 * Each connect call creates an Attempt that walks the address list in order. next() opens a socket
 * on the current address and moves the index forward. The SocketSession listening on that socket
 * then either reports success through opened() or calls next() again when it fails before opening.
 * A null or exhausted list ends with onFailed.
 */
package app.socket;

import java.util.concurrent.TimeUnit;

import app.net.SocketResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Opens a WebSocket to the first of the given addresses that answers, trying them in order.
 */
public class SocketConnector {
    private static final SocketConnector INSTANCE = new SocketConnector();
    /**
     * One client is shared by all attempts: a 10 s connect timeout and a ping every 30 s on open
     * sockets.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    public interface Callback {
        void onConnected(SocketSession session, SocketResponse response);

        void onFailed();
    }

    public static SocketConnector getInstance() {
        return INSTANCE;
    }

    public void connect(String[] urls, Callback callback) {
        new Attempt(urls, callback).next();
    }

    // One connect call: the index of the address being tried.
    class Attempt {
        private final String[] urls;
        private final Callback callback;
        private int index = 0;

        Attempt(String[] urls, Callback callback) {
            this.urls = urls;
            this.callback = callback;
        }

        void next() {
            if (urls == null || index >= urls.length) {
                callback.onFailed();
                return;
            }
            String url = urls[index++];
            SocketSession session = new SocketSession(this);
            try {
                session.setSocket(client.newWebSocket(new Request.Builder().url(url).build(), session));
            } catch (IllegalArgumentException e) {
                next();
            }
        }

        void opened(SocketSession session, SocketResponse response) {
            callback.onConnected(session, response);
        }
    }
}
