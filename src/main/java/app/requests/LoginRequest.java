package app.requests;

import app.protocol.Request;

/** Logs the player in once the server has answered the handshake; the server gives a new player an id. */
public class LoginRequest extends Request {
    public LoginRequest(String userId) {
        this.userId = userId;
    }
}
