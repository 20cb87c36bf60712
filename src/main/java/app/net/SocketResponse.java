package app.net;

/** The server's answer to the socket's opening request. */
public class SocketResponse {
    public final int code;
    public final String message;

    public SocketResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
