package api;

/** The server's answer: code 0 on success, else a message. */
public class AttributionResponse {
    public int code;
    public String message;
}
