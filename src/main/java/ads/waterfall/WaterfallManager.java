/*
 * Singleton that picks and runs a waterfall strategy and keeps a history of counts per ad unit
 * through PrefStore. start picks ParallelWaterfall on the first call and whenever more than the
 * refresh interval has passed since the last parallel run; otherwise it picks SequentialWaterfall,
 * then calls prepareSlots. Waterfalls read summed counts through getCount and take a new
 * ImpressionCount per slot through newCounter. They set it when they finish and call saveCounts,
 * which writes every history list back as JSON. Results reach the listener only from the current
 * waterfall.
 */
package ads.waterfall;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mediation.LoadedAd;
import prefs.PrefStore;
import strings.StringDecoder;

public class WaterfallManager {
    // интервал, после которого снова запускается параллельная загрузка
    private static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000;

    // сколько последних результатов сохраняю
    private static final int MAX_HISTORY = 10;

    /**
     * Set at construction, so the first interval is measured from creation, since the first
     * parallel run does not reset it.
     */
    private long lastLoadTime = 0;
    private boolean firstLoad = true;

    private static String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Each list holds one ImpressionCount per past round for that ad unit, oldest first, with at
     * most MAX_HISTORY entries.
     */
    private final Map<String, List<ImpressionCount>> counts = new ArrayMap<>();
    String[] adUnitIds;

    /**
     * Интерфейс для передачи результата загрузки от менеджера вотерфалла
     */
    public interface WaterfallListener {

        void onFailed();

        void onLoaded(MediationManager loader, LoadedAd ad);
    }

    public static class ImpressionCount {
        public int count;

        public void setCount(int count) {
            this.count = count;
        }
    }
    private WaterfallBase current;

    private static WaterfallManager instance;

    public static WaterfallManager getInstance() {
        if (instance == null) {
            instance = new WaterfallManager();
        }
        return instance;
    }

    protected WaterfallManager() {
        lastLoadTime = System.currentTimeMillis();
        loadCounts();
    }

    /**
     * блок по работе с сохраненными результатами
     */
    private void loadCounts() {
        // Expects a JSON object mapping each ad unit id to an array of ints; an empty or malformed
        // string throws JSONException, which is printed and leaves the counts empty or partly
        // read.
        String data = PrefStore.getString(com.appsflyer.AppState.getContext(),
                StringDecoder.decode(new byte[]{}, ""),
                "");
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            Iterator<String> iterator = object.keys();

            while (iterator.hasNext()) {
                String adUnitId = iterator.next();
                List<ImpressionCount> countList = new LinkedList<>();
                counts.put(adUnitId, countList);

                JSONArray list = object.optJSONArray(adUnitId);

                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        ImpressionCount count = new ImpressionCount();
                        // Entries that are not numbers read as 0.
                        count.count = list.optInt(i, 0);
                        countList.add(count);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveCounts() {
        JSONObject object = new JSONObject();

        try {
            // Every list is written, including new counters still at 0.
            for (Map.Entry<String, List<ImpressionCount>> e : counts.entrySet()) {
                String adUnitId = e.getKey();
                JSONArray list = new JSONArray();

                for (ImpressionCount count : e.getValue()) {
                    list.put(count.count);
                }

                object.put(adUnitId, list);
            }

            PrefStore.putString(com.appsflyer.AppState.getContext(),
                    StringDecoder.decode(new byte[]{}, ""),
                    object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the history, so entries 2, 5 and 0 give 7; unknown ids give 0.
     */
    public int getCount(String adUnitId) {
        if (!counts.containsKey(adUnitId)) {
            return 0;
        }
        List<ImpressionCount> countList = counts.get(adUnitId);
        if (countList == null) {
            return 0;
        }
        int result = 0;
        for (ImpressionCount count : countList) {
            if (count == null) {
                continue;
            }
            result += count.count;
        }
        return result;
    }

    ImpressionCount newCounter(String adUnitId) {
        ImpressionCount newCount = new ImpressionCount();

        List<ImpressionCount> list;
        if (!counts.containsKey(adUnitId)) {
            list = new LinkedList<>();
            counts.put(adUnitId, list);
        } else {
            list = counts.get(adUnitId);
        }

        // The new counter starts at 0 and is added before trimming, so with 10 entries stored,
        // adding one drops the oldest and keeps the newest ten.
        list.add(newCount);

        if (list.size() > MAX_HISTORY) {
            list.remove(0);
        }
        return newCount;
    }

    private WaterfallListener listener;

    /**
     * запускает загрузку по списку адюнитов
     * @param adUnits массив из адюнитов
     * @param listener сам слушатель
     */
    public void start(String[] adUnits, WaterfallListener listener) {
        // Replaces the listener and the current waterfall; a waterfall that is still running is
        // not stopped, but its results are dropped by the current check in onSlotLoaded and
        // onSlotFailed.
        this.listener = listener;
        adUnitIds = adUnits;
        if (firstLoad) {
            firstLoad = false;
            current = new ParallelWaterfall(this);
        } else {

            // With lastLoadTime at 0, a call at 300001 ms runs in parallel and resets the time,
            // while a call at 300000 ms runs in sequence.
            if (System.currentTimeMillis() - lastLoadTime > REFRESH_INTERVAL_MS) {
                current = new ParallelWaterfall(this);
                lastLoadTime = System.currentTimeMillis();
            } else {
                current = new SequentialWaterfall(this);
            }
        }

        current.prepareSlots();

    }


    public void onSlotLoaded(WaterfallBase waterfall, MediationManager loader, LoadedAd ad) {
        // Ignores callbacks from a waterfall that a later start has replaced.
        if (current != waterfall) {
            return;
        }
        com.appsflyer.LogUtil.info(tag,
                waterfall.getName() + StringDecoder.decode(new byte[]{}, "") + waterfall.winner.adUnitId);

        if (listener != null) {
            listener.onLoaded(loader, ad);
        }
    }

    public void onSlotFailed(WaterfallBase waterfall) {
        if (current != waterfall) {
            return;
        }

        if (listener != null) {
            listener.onFailed();
        }
    }

    public void onFinished() {

    }

}
