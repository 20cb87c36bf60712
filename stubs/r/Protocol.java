package r;

/** Stand-in for the shaded OkHttp protocol type: each value prints its ALPN id. */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    private final String id;

    Protocol(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
