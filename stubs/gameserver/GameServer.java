// Stand-in for the game's server (not available here): on this machine, at the port it is started on, it serves the
// socket session (a WebSocket upgrade: the handshake, the login and each request are answered with code 0 and the
// server's clock) and the purchase posts (code 0 with what each kind asks for, told apart by what the body carries,
// since their paths are hidden). okhttp's mockwebserver does the serving.
package gameserver;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class GameServer extends Dispatcher {
    private static final String TAG = "GameServer";
    // The products on sale, one plan each: plan ids count from 1, the in-app products first.
    private static final String[] IN_APP = {"gem"};
    private static final String[] SUBSCRIPTIONS = {"vip"};
    private final MockWebServer server = new MockWebServer();

    public void start(int port) throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket socket, String text) {
                    socket.send(logged(text, "{\"code\":0,\"time\":" + System.currentTimeMillis() + "}"));
                }
            });
        }
        String body = request.getBody().readUtf8();
        return new MockResponse().setBody(logged(body, answerPost(body)));
    }

    private static String logged(String request, String answer) {
        Log.i(TAG, request + " -> " + answer);
        return answer;
    }

    private static String answerPost(String body) {
        try {
            JSONObject post = new JSONObject(body);
            if (post.has("topics")) { // the purchase settings
                JSONObject plans = new JSONObject().put("inAppPlans", plans(IN_APP, 1))
                        .put("subscriptionPlans", plans(SUBSCRIPTIONS, IN_APP.length + 1));
                return new JSONObject().put("code", 0).put("data", plans).toString();
            }
            if (post.has("time")) { // a validation of the plan with that id
                long id = post.getLong("time");
                if (id < 1 || id > IN_APP.length + SUBSCRIPTIONS.length) {
                    return "{\"code\":1,\"message\":\"unknown plan " + id + "\"}";
                }
                String productId = id <= IN_APP.length ? IN_APP[(int) id - 1] : SUBSCRIPTIONS[(int) id - IN_APP.length - 1];
                return new JSONObject().put("code", 0).put("data", new JSONObject().put("productId", productId)).toString();
            }
            return "{\"code\":0}"; // a purchase report, a registration or an attribution: accepted
        } catch (JSONException e) {
            return "{\"code\":1,\"message\":\"bad request\"}";
        }
    }

    private static JSONArray plans(String[] productIds, int firstId) throws JSONException {
        JSONArray plans = new JSONArray();
        for (int i = 0; i < productIds.length; i++) {
            plans.put(new JSONObject().put("id", firstId + i).put("product", new JSONObject().put("productId", productIds[i])));
        }
        return plans;
    }
}
