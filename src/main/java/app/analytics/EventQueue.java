/*
 * Buffers analytics events in memory and uploads them in batches on a background handler thread.
 * enqueue adds a record and posts a flush message, and the handler thread then runs flushEvents.
 * flushEvents takes a snapshot of the list and clears it, then sendEvents builds a JSON batch with
 * buildPayload and POSTs it. When a send fails, the records go back at the head of the list. A
 * stored last-event counter numbers the records, and start must run before enqueue or
 * scheduleFlush.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.appsflyer.LogUtil;

import app.json.Payload;
import Strings.StringDecoder;

class EventQueue {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Callers of enqueue and the handler thread both use this list, so every access is
     * synchronized on the list itself.
     */
    private final List<EventRecord> pendingEvents = new LinkedList<>();
    private Handler handler;
    private Context context;
    private HandlerThread handlerThread;

    public EventQueue() {
        context = AppContext.getContext();
    }

    private void flushEvents() {
        // With no network or no stored app id, the queued records stay in the list until a later
        // flush.
        if (!NetworkUtils.isNetworkConnected(context) || TextUtils.isEmpty(SettingsReader.readAppId())) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        List<EventRecord> tmp = null;
        synchronized (pendingEvents) {
            if (pendingEvents.size() == 0) {
                return;
            }
            // Copying and clearing under the lock lets the slow HTTP work below run without
            // blocking enqueue.
            tmp = new LinkedList<>(pendingEvents);
            pendingEvents.clear();
        }
        sendEvents(tmp);
    }

    private long getLastEventId() {
        return AppUtils.getLong2(context, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    public void start() {
        // Start thread
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();

        // handler stays null until start runs, so a scheduleFlush call made earlier would throw.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                switch (inputMessage.what) {
                    case EngineImpl.FLUSH:
                        flushEvents();
                        break;
                }
            }
        };
    }

    void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(handler);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private void sendEvents(List<EventRecord> eventRecords) {
        // Records still at zero have no id yet, and buildPayload assigns ids to them, so they must
        // be collected before that call.
        List<EventRecord> notSentRecords = new LinkedList<>();
        for (EventRecord er : eventRecords) {
            if (er.getTimestamp() == 0L) {
                notSentRecords.add(er);
            }
        }
        JSONObject payload = buildPayload(eventRecords);
        if (payload == null) {
            LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Inserting at index 0 keeps the failed batch ahead of any events enqueued in the
                // meantime, which preserves order.
                pendingEvents.addAll(0, eventRecords);
            }
            return;
        }
        String postData = payload.toString();
        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + postData);
        String responseData = AppUtils.httpPost(buildEndpoint(StringDecoder.decode(new byte[]{}, "")), postData);
        if (responseData == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + postData);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, eventRecords);
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // getInt throws when the field is missing or not numeric. That path reaches the
                // catch below, which requeues the whole batch.
                int result = jsonObject.getInt(StringDecoder.decode(new byte[]{}, ""));
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + responseData);
                if (result != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + responseData);
                }
                if (result == -1) {
                    // reset the id sequence and requeue the records that had no id yet
                    saveLastEventId(0L);
                    for (EventRecord er : notSentRecords) {
                        er.setTimestamp(0L);
                    }
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, notSentRecords);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, eventRecords);
                }
            }
        }

    }

    void enqueue(String key, Payload payload) {
        synchronized (pendingEvents) {
            pendingEvents.add(new EventRecord(key, payload));
        }
        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        scheduleFlush(EngineImpl.FLUSH);
    }


    void scheduleFlush(int what) {
        // Removing pending messages first merges repeated requests into a single queued flush.
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    private JSONObject buildPayload(List<EventRecord> eventRecords) {
        String appId = SettingsReader.readAppId();
        int currentTimeInSeconds = AppUtils.currentTimeSeconds();

        JSONArray eventsJson = new JSONArray();
        JSONObject request = new JSONObject();
        try {
            // A stored value of zero means no id sequence exists yet, so an init request fetches
            // the starting id from the server.
            long lastEventId = getLastEventId();
            if (lastEventId == 0L) {
                JSONObject initJson = new JSONObject();
                initJson.put(StringDecoder.decode(new byte[]{}, ""), appId);
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
                String initUrl = buildEndpoint(StringDecoder.decode(new byte[]{}, ""));
                String initResponseData = AppUtils.httpPost(initUrl, initJson.toString());
                if (initResponseData == null) {
                    LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Returning null makes sendEvents requeue the batch unchanged.
                    return null;
                }
                JSONObject initResponse = new JSONObject(initResponseData);
                int rc = initResponse.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (rc != 0) {
                    LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, "") + rc);
                    return null;
                }
                lastEventId = initResponse.optLong(StringDecoder.decode(new byte[]{}, ""));
            }
            // Example: with lastEventId 5 and three new records, firstEventId is 6, the records
            // get 6, 7 and 8, and 8 is saved.
            long firstEventId = lastEventId + 1L;
            request.put(StringDecoder.decode(new byte[]{}, ""), firstEventId);
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, "") + firstEventId + StringDecoder.decode(new byte[]{}, "") + eventRecords.size());
            for (EventRecord eventRecord : eventRecords) {
                if (eventRecord.getTimestamp() == 0L) { // not sent before?
                    eventRecord.setTimestamp(++lastEventId);
                }

                JSONObject eventJsonObj = new JSONObject();
                eventJsonObj.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getTimestamp());
                eventJsonObj.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getCreatedAt());
                eventJsonObj.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getKey());
                eventJsonObj.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getCallback().toJson());

                eventsJson.put(eventJsonObj);
            }
            // The counter is saved before the POST, so these ids stay reserved. Requeued records
            // keep their nonzero ids and reuse them on a retry.
            saveLastEventId(lastEventId);


            request.put(StringDecoder.decode(new byte[]{}, ""), currentTimeInSeconds);
            request.put(StringDecoder.decode(new byte[]{}, ""), appId);
            request.put(StringDecoder.decode(new byte[]{}, ""), eventsJson);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return request;
    }

    private void saveLastEventId(long lastEventId) {
        AppUtils.putLong2(context, StringDecoder.decode(new byte[]{}, ""), lastEventId);
    }

    private String buildEndpoint(String extention) {
        // The stored base URL, or an empty string if none is stored, is joined directly to the
        // suffix with no separator.
        return AppUtils.getString2(context, StringDecoder.decode(new byte[]{}, ""), "") + extention;
    }
}
