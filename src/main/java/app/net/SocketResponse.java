package app.net;

/** The server's answer to the socket's opening request. */
public class SocketResponse {
}
