// Stand-in for the shaded OkHttp protocol type: each value prints its ALPN id.
package r;

public enum Protocol {
    HTTP_1_0("http/1.0");

    private final String id;

    Protocol(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
