/*
 * get and postForm both go through request, which switches to POST only when a body is given and
 * otherwise leaves the connection at its GET default. Both time limits come from one constant, and
 * the connection is released whichever way request returns.
 */
package tracking;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP for the event uploaders (bodies are JSON): each call returns the response body, or null on any failure.
 * Called from the uploaders' worker threads.
 */
public class HttpClient {
    /**
     * Used as both the connect timeout and the read timeout; the read limit applies to each wait
     * for data, not to the whole transfer.
     */
    private static final int TIMEOUT_MS = 15000;

    public static String get(String url) {
        return request(url, null);
    }

    public static String postForm(String url, String body) {
        return request(url, body);
    }

    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Integer division groups statuses by hundreds: 200 to 299 give 2 and go on, while 304
            // gives 3 and 404 gives 4, both returning null before any body is read.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                // The bytes are gathered whole before decoding, so a multi-byte UTF-8 character
                // split across two 4096-byte chunks still decodes intact.
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            // conn stays null when the URL or openConnection throws; otherwise this runs after
            // every return, including the early nulls.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
