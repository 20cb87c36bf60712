package primary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.protocol.Request;
import app.session.SessionClient;

/**
 * Sends coded reports to the session server that the settings' host list names. Only the codes the game
 * listed (when it listed any) are sent; what the server refuses before the login waits for {@link #start()}.
 */
public class Reporter {
    private static final Reporter INSTANCE = new Reporter();
    private final List<Request> pending = new ArrayList<>();
    private String userId;
    private String token;
    private List<Integer> codes;

    protected Reporter() {}

    public static Reporter getInstance() {
        return INSTANCE;
    }

    // Sends the reports kept while the session was not logged in.
    public synchronized void start() {
        while (!pending.isEmpty() && SessionClient.getInstance().sendRequest(pending.get(0))) {
            pending.remove(0);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }

    public void report(int code, Map<String, String> map) {
        send(code, null, map);
    }

    public void report(int code, String value) {
        send(code, value, null);
    }

    private synchronized void send(int code, String value, Map<String, String> map) {
        if (codes != null && !codes.isEmpty() && !codes.contains(code)) {
            return;
        }
        Request request = new Request();
        request.code = code;
        request.value = value;
        request.data = map;
        request.userId = userId;
        request.token = token;
        if (!pending.isEmpty() || !SessionClient.getInstance().sendRequest(request)) {
            pending.add(request);
        }
    }
}
