package app.protocol;

import java.util.Map;

/**
 * A message from the session server: code 0 accepts the last request; otherwise the message names the
 * server's verdict (SessionMessages), with its delay (s) or link. time is the server's clock (ms), data the
 * settings and profile a login reply carries. raw is the text as received.
 */
public class Envelope {
    public int code;
    public String message;
    public long time;
    public int delay;
    public String url;
    public Map<String, String> data;
    public String raw;
}
