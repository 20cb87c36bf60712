package network;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.JsonCodec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.AppUtils;
import app.config.ConfigCache;
import callback.ResponseCallback;
import events.EventDispatcher;
import events.EventKind;
import remote.ResponseWrapper;

/**
 * Posts a body as JSON to the first server of the settings' host list, off the main thread. An answer comes
 * back on the main thread to the callback and, as RESPONSE, on the events bus; a failed request gets none.
 */
public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NetworkClient getInstance() {
        return instance;
    }

    /** False when no server is set, else true once the request is on its way. */
    public boolean request(final String path, Object body, final ResponseCallback callback) {
        String[] hosts = ConfigCache.getInstance().getExcludedHosts();
        if (hosts == null || hosts.length == 0) {
            return false;
        }
        final String url = hosts[0] + path;
        final String json = JsonCodec.getInstance().toJson(body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = AppUtils.httpPost(url, json);
                if (answer == null) {
                    return;
                }
                final ResponseWrapper response = new ResponseWrapper();
                response.url = path;
                response.body = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                        EventDispatcher.getInstance().post(EventKind.RESPONSE, response);
                    }
                });
            }
        });
        return true;
    }
}
