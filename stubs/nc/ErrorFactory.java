// Stand-in for the shaded OkHttp internal helpers the TLS platforms call.
package nc;

public final class ErrorFactory {
    public static final String[] EMPTY_ARRAY = new String[0];

    private ErrorFactory() {
    }

    public static AssertionError newError(String message, Exception cause) {
        return new AssertionError(message, cause);
    }
}
