package app.net;

/** One open socket to the session server. */
public interface SocketConnection {
    boolean send(String text);

    void close();
}
