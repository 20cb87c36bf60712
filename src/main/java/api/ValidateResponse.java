package api;

/** The server's answer to a validation: code 0 with data on success, else a message. */
public class ValidateResponse {
    public int code;
    public String message;
    public Object data;
}
