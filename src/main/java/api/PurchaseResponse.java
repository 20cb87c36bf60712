package api;

/** The server's answer: code 0 on success, else a message. */
public class PurchaseResponse {
    public int code;
    public String message;
}
