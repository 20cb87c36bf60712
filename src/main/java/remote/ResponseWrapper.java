package remote;

/** A server answer: the path it was asked on and its body. */
public class ResponseWrapper {
    public String url;
    public String body;
}
