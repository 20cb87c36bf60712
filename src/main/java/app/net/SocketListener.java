package app.net;

/** What happens on a socket, called on the main thread; each method does nothing unless overridden. */
public abstract class SocketListener {
    public void onOpen(SocketConnection s, SocketResponse response) {}

    public void onMessage(SocketConnection s, String data) {}

    public void onClosing(SocketConnection s, int code, String message) {}

    public void onClosed(SocketConnection s, int code, String message) {}

    public void onFailure(SocketConnection s, Throwable t, SocketResponse response) {}
}
