package app.protocol;

import java.util.Map;

/**
 * A message to the session server, sent as JSON: a coded report (code, value or data) with the
 * player's user id and token; the handshake and the login extend it.
 */
public class Request {
    public int code;
    public String value;
    public Map<String, String> data;
    public String userId;
    public String token;
}
