/*
 * Batches tracked events in memory and uploads them as one JSON form post to a configured
 * endpoint, doing all network work on its own handler thread. track() appends records to
 * pendingEvents and requests a flush after every tenth call or when forced, while flushTask,
 * posted on AppContext's main handler, requests a flush every 60 seconds and reposts itself. Each
 * flush checks the network, the stored string setting and app id, sends a one-time init request
 * that seeds maxEventId, then drains the queue, assigns increasing event IDs and posts the batch.
 * A failed batch goes back to the head of the queue with IDs and retry counts cleared, and the
 * server reply may ask for single events to be resent once.
 */
package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.Payload;
import strings.StringDecoder;
import tracking.EventTracker;
import tracking.HttpClient;

public class EventQueue2 implements Tracker {

    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Records not yet sent, oldest first. Guarded by its own monitor because track() and the
     * handler thread both touch it; requeued records are inserted at index 0 so they go out before
     * newer ones.
     */
    private final List<EventRecord> pendingEvents = new LinkedList<>();
    /**
     * When false, flushEvents returns before draining, so events keep piling up; setEnabled(true)
     * triggers a flush.
     */
    private boolean enabled = true;


    private final Map<String, List<EventRecord>> eventsByKey = new HashMap<>();


    /**
     * Counts track() calls since the last threshold flush and drops back to 0 when it reaches 10
     * or a forced call arrives.
     */
    private int eventCount = 0;

    private HandlerThread handlerThread;

    private android.os.Handler handler;

    /**
     * Serializes the whole drain, send and requeue sequence in flushEvents.
     */
    private final Object lock = new Object();

    /**
     * Set only after an init response with code 0; until then every flush attempt sends the init
     * request instead of events.
     */
    private boolean initialized = false;

    /**
     * Requests a flush and then reposts itself 60 seconds later, so periodic flushing goes on
     * until cancelScheduledFlush removes it.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushNow();
            scheduleFlush();
        }
    };

    private boolean trackingEnabled = false;
    long lastFlushId = 0;

    private final Context context;

    int retryCount = 0;

    /**
     * Per-process batch timestamp that only grows; starts at construction time and is advanced in
     * sendBatch.
     */
    private long lastEventTime;

    /**
     * Highest event ID known here; only ever raised through updateMaxEventId, and new records get
     * IDs above it.
     */
    private long maxEventId;

    /**
     * startHandlerThread must run before any flushNow, because postFlushMessage uses the handler
     * it creates.
     */
    EventQueue2() {
        lastEventTime = System.currentTimeMillis();
        maxEventId = 0;

        context = AppContext.getContext();

        this.trackingEnabled = ContextChecks.isTrackingEnabled(context);
        startHandlerThread();
        scheduleFlush();

        //请求初始化流程
        long appId = SettingsReader.readLongPref();
        String ssid = SettingsReader.readStringPref();
        // With both settings already stored, a flush is requested at once, which on the handler
        // thread sends the init request; otherwise the first flush waits for the timer or for
        // track().
        if (appId > 0 && !TextUtils.isEmpty(ssid)) {
            flushNow();
        }
    }

    /**
     * Flush events.
     */
    private void flushEvents() {

        // 判断网络是否可用
        if (!DeviceUtils.isNetworkConnected(context)) {
            // Runs only on the handler thread for message 1. Each of these precondition checks
            // returns without touching the queue, so events stay pending for a later attempt.
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        String ssid = SettingsReader.readStringPref();
        if (TextUtils.isEmpty(ssid)) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        long appId = SettingsReader.readLongPref();
        if (appId <= 0) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // This flush only sends the init request; on success sendInitRequest posts another flush,
        // and that one sends the events.
        if (!initialized) {
            sendInitRequest();
            return;
        }

        synchronized (lock) {
            if (!enabled) {
                StringDecoder.decode(new byte[]{}, "");
                return;
            }

            //获取原始事件列表
            List<EventRecord> recordsToSend = null;
            // The whole queue moves to recordsToSend under the queue monitor, so track() can keep
            // adding while the network call runs without those new records joining this batch.
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }
                recordsToSend = new LinkedList<>();
                Iterator<EventRecord> iterator = pendingEvents.iterator();
                while (iterator.hasNext()) {
                    EventRecord element = iterator.next();
                    recordsToSend.add(element);
                    iterator.remove();
                }
            }

            //发送事件列表
            if (!recordsToSend.isEmpty()) {
                // sendBatch bumps retry counts and assigns IDs before it can fail, so the copy is
                // reset here. Example: a failed batch of 3 goes back in front of anything tracked
                // meanwhile, each with ID 0 and retry count 0, and gets fresh IDs next time.
                List<EventRecord> recordsCopy = new LinkedList<>(recordsToSend);
                boolean success = sendBatch(recordsToSend);
                if (!success ) {
                    //重置事件ID和重试次数
                    for (EventRecord record : recordsCopy) {
                        record.setTimestamp(0L);
                        record.setRetryCount(0);

                    }
                    //失败，重新加入原始事件列表
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, recordsCopy);
                    }
                    recordsToSend.clear();
                }
            }
        }
    }

    /**
     * Exceptions from getting the main handler are swallowed, so this never throws.
     */
    private void cancelScheduledFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {
        }
    }



    /**
     * Sends a GET whose query holds the app id, the string setting and the current millis. On code
     * 0 it reads a long from a nested object, raises maxEventId, marks initialized and posts a
     * flush; a non-zero code or null reply is logged through EventTracker and initialized stays
     * false, so the next flush tries again. Missing keys throw and are caught.
     */
    private void sendInitRequest() {
        if (initialized) {
            return;
        }

        try {
            String initUrl = buildUrl(StringDecoder.decode(new byte[]{}, "")
                    + SettingsReader.readLongPref()
                    + StringDecoder.decode(new byte[]{}, "")
                    + SettingsReader.readStringPref()
                    + StringDecoder.decode(new byte[]{}, "")
                    + System.currentTimeMillis());

            String jsonValue = HttpClient.get(initUrl);
            if (jsonValue != null) {

                JSONObject jsonObject = new JSONObject(jsonValue);
                long code = jsonObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                if (code == 0) {
                    JSONObject refreshConfig = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    long maxEventId = refreshConfig.getLong(StringDecoder.decode(new byte[]{}, ""));
                    updateMaxEventId(maxEventId);
                    initialized = true;

                    flushNow();
                    String msg = StringDecoder.decode(new byte[]{}, "") + maxEventId;

                } else {
                    try {
                        String msg = StringDecoder.decode(new byte[]{}, "") + code;
                        EventTracker.logMessage(AppContext.getContext(), msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    String msg = StringDecoder.decode(new byte[]{}, "") + initUrl;
                    EventTracker.logMessage(AppContext.getContext(), msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only message 1 is acted on, so every flush runs in order on this one thread.
     */
    private void startHandlerThread() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        handler = new android.os.Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        flushEvents();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //获取最大事件ID
    private long getMaxEventId() {
        return maxEventId;
    }

    /**
     * Removing before posting keeps at most one flushTask pending; each call moves the next run to
     * 60000 ms from now.
     */
    private void scheduleFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {
        }
        try {
            AppContext.getMainHandler().postDelayed(flushTask, 60000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * 重置重试次数并立即上报
     */
    @Override
    public void resetRetriesAndFlush() {
        // Resets only this queue-level counter; retry counts held in each EventRecord are not
        // touched.
        retryCount=0;
        flushNow();
    }

    @Override
    public void stop() {
        cancelScheduledFlush();
        // After the looper quits, later flush messages are not handled.
        handlerThread.quit();
    }

    @Override
    public void onResume() {

    }

    /**
     * Flush now.
     */
    public void flushNow() {
        postFlushMessage(1);
    }

    @Override
    public void onPause() {
        flushNow();
    }

    /**
     * Adds `append` as the query of the configured endpoint URL.
     */
    private String buildUrl(String append) {
        return loadEndpoint(StringDecoder.decode(new byte[]{}, ""), append);
    }

    /**
     * 进入事件队列中
     *
     * @param endpoint  the endpoint
     * @param eventData the event data
     * @param force     the force
     */
    @Override
    public synchronized void track(String endpoint, Payload eventData, boolean force) {
        // Synchronized on this for eventCount. Example: the ninth call only enqueues; the tenth
        // enqueues, resets the counter and requests a flush.
        eventCount++;

        synchronized (pendingEvents) {
            pendingEvents.add(new EventRecord(endpoint, eventData));
        }
        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + endpoint);
        if (eventCount >= 10 || force) {
            eventCount = 0;
            flushNow();
        }
    }

    @Override
    public void restartFlushTimer() {
        scheduleFlush();
    }

    public void postFlushMessage(int what) {
        // Dropping a still-queued message first means several flushNow calls made before the
        // thread gets to them yield one flush.
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    /**
     * Send batch.
     * 发送事件列表
     *
     * @param records the records
     */
    private boolean sendBatch(List<EventRecord> records) {

        // Returns true only when the reply parses and its code is 0; a null reply, a non-zero code
        // or any parse error gives false. Every record's retry count is raised by one before
        // anything is sent.
        long appId = SettingsReader.readLongPref();
        String deviceId = ContextChecks.getDeviceId(AppContext.getContext());
        int netWorkType = ContextChecks.getNetworkType(AppContext.getContext());
        int curTime = AppUtils.currentTimeSeconds();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonAll = new JSONObject();

        long maxEventId = getMaxEventId();

        long maxEid = maxEventId;
        try {

            for (EventRecord rcd : records) {

                //更新重试次数
                rcd.setRetryCount(rcd.getRetryCount() + 1);

                //检查并更新事件ID
                if (rcd.getTimestamp() == 0) {
                    // Example: with maxEventId 41, three records with ID 0 get 42, 43 and 44, and
                    // the field ends at 44. Records that already have a non-zero ID keep it.
                    maxEventId = maxEventId + 1;
                    updateMaxEventId(maxEventId);
                    rcd.setTimestamp(maxEventId);
                }
                //记录最后一个事件ID
                maxEid = rcd.getTimestamp();

                //组装JSON对象
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), rcd.getTimestamp());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), rcd.getCreatedAt());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), rcd.getKey());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), rcd.getCallback().toJson());
                jsonArray.put(jsonObject);

            }

            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), appId);
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), SettingsReader.readStringPref());
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), maxEid);
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), curTime);
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), netWorkType);
            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), jsonArray.toString());

            //获取连续时间戳，该时间戳只保证当前APP进程内的连续性
            lastEventTime = lastEventTime + 1;
            long sysTime = System.currentTimeMillis();
            if (lastEventTime < sysTime) {
                lastEventTime = sysTime;
            }

            jsonAll.put(StringDecoder.decode(new byte[]{}, ""), lastEventTime);

            String requestId = StringDecoder.decode(new byte[]{}, "") + maxEid + StringDecoder.decode(new byte[]{}, "") + lastEventTime;
            String content = jsonAll.toString();

            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + content);
            }

            // An empty argument adds nothing to the configured query.
            String endPoint = getEndpointUrl("");
            String repContent = HttpClient.postForm(endPoint, content);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + repContent);
            }
            if (repContent == null) {
                try {
                    String msg = StringDecoder.decode(new byte[]{}, "") + endPoint;
                    EventTracker.logMessage(AppContext.getContext(), msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                try {
                    JSONObject jsonObect = new JSONObject(repContent);
                    long code = jsonObect.getLong(StringDecoder.decode(new byte[]{}, ""));
                    if (!(code == 0)) {
                        return false;
                    } else {

                        JSONObject jsonOut = jsonObect.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        applyServerResponse(jsonOut, records);
                        return true;
                    }
                }
                catch(Exception e1) {
                    e1.printStackTrace();
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Server entries with code -1 whose record has retry count 1, meaning it was sent once, get
     * their ID cleared and go back to the head of the queue; records already retried are left out.
     * maxEventId is then raised to the server's value. A missing key throws, is caught, and leaves
     * both the max ID and the queue unchanged.
     */
    private void applyServerResponse(JSONObject jsonOut, List<EventRecord> toRemove) {
        try {
            long maxEventId = jsonOut.getLong(StringDecoder.decode(new byte[]{}, ""));
            String checkId = jsonOut.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventlist = jsonOut.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            //检查需要重试发送的事件列表（仅一次）
            List<EventRecord> retryList = new LinkedList<>();
            if (eventlist != null && eventlist.length() > 0 && toRemove != null && toRemove.size() > 0) {
                for (int index = 0; index < eventlist.length(); index++) {
                    JSONObject eventObject = eventlist.getJSONObject(index);
                    long eid = eventObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                    int ec = eventObject.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (ec == -1) {
                        String msg = StringDecoder.decode(new byte[]{}, "") + eid;

                        for (EventRecord rcd : toRemove) {
                            if (rcd.getTimestamp() == eid) {
                                String retryMsg = StringDecoder.decode(new byte[]{}, "") + eid + StringDecoder.decode(new byte[]{}, "") + rcd.getRetryCount();
                                // A resent record reaches count 2 on its next send, so a second -1
                                // for it does not queue it again.
                                if (rcd.getRetryCount() == 1) {
                                    rcd.setTimestamp(0);

                                    retryList.add(rcd);
                                }
                            }
                        }
                    }
                }
            }
            updateMaxEventId(maxEventId);
            if (!retryList.isEmpty()) {
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, retryList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes records whose ID is non-zero and not above checkTime; records with ID 0 are kept.
     * Example with checkTime 50: IDs 0, 48, 50 and 51 leave 0 and 51.
     */
    private void removeExpired(List<EventRecord> eventlist, int checkTime) {
        Iterator<EventRecord> it = eventlist.iterator();
        while (it.hasNext()) {
            EventRecord record = it.next();
            if (record.getTimestamp() != 0 && checkTime >= record.getTimestamp()) {
                String msg = StringDecoder.decode(new byte[]{}, "") + record.getTimestamp();
                it.remove();
            }
        }
    }

    /**
     * 移除事件ID不大于 checkTime 的事件，并移除变空的列表
     *
     * @param checkTime 事件ID上限
     */
    private void removeExpiredFromMap(Map<Long, List<EventRecord>> eventlist, int checkTime) {
        // A null map is ignored.
        if (eventlist == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<EventRecord>>> it = eventlist.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<EventRecord>> entry = it.next();
            List<EventRecord> list = entry.getValue();
            removeExpired(list, checkTime);

            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Request a flush.
     */
    @Override
    public void requestFlush() {
        flushNow();
    }

    /**
     * Build url.
     */
    private String loadEndpoint(String domain, String path) {
        // Splits the configured endpoint into scheme, host, path and query, appends `path` to the
        // query, and joins scheme, host, path, `domain` and query. Port, user info and fragment of
        // the configured URL are not carried over, and any exception yields an empty string.
        String url = "";
        try {
            //获得服务器地址
            String endpoint = AppUtils.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (LogUtil.isDebugEnabled()) {
                String msg = StringDecoder.decode(new byte[]{}, "") + endpoint;
            }
            Uri uri = Uri.parse(endpoint);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String orgPath = uri.getPath();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(path)) {
                if (TextUtils.isEmpty(query) || TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) {
                    query = path;
                } else {
                    query = query + StringDecoder.decode(new byte[]{}, "") + path;
                }
            }
            if (LogUtil.isDebugEnabled()) {
                String msg =
                        StringDecoder.decode(new byte[]{}, "") + scheme + StringDecoder.decode(new byte[]{}, "") + host + StringDecoder.decode(new byte[]{}, "") + orgPath + StringDecoder.decode(new byte[]{}, "") + query;
            }
            // One trailing slash is dropped before `domain` is added, for example "/api/" becomes
            // "/api".
            if (!TextUtils.isEmpty(orgPath) && orgPath.length() > 0 && orgPath.charAt(orgPath.length() - 1) == '/') {
                orgPath = orgPath.substring(0, orgPath.length() - 1);
            }
            url = scheme + StringDecoder.decode(new byte[]{}, "") + host + orgPath +
                    domain + (TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{}, "") + query);

            if (LogUtil.isDebugEnabled()) {
                String msg2 = StringDecoder.decode(new byte[]{}, "") + domain + StringDecoder.decode(new byte[]{}, "") + url;
            }
        } catch (Exception e) {
        }

        return url;
    }

    private String getEndpointUrl(String url) {
        return loadEndpoint(StringDecoder.decode(new byte[]{}, ""), url);
    }
    private void updateMaxEventId(long maxEventId) {
        // Only raises the value. Example: at 44, a server value of 40 leaves 44 and 60 gives 60.
        if (this.maxEventId < maxEventId) {
            this.maxEventId = maxEventId;
        }
        else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }
    /**
     * Sets enabled.
     *
     * @param enabled the enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Turning the queue back on flushes whatever piled up while it was off.
        this.enabled = enabled;
        if (enabled) {
            flushNow();
        }
    }
}
