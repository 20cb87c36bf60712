/*
 * Gathers query strings for interstitial and rewarded ad units and reports them as one JSON
 * object. collectSignals clears the shared SignalStore and starts one generation per ad unit, each
 * with a matching enter on a DispatchGroup. It then registers CollectRunnable through
 * notifyWhenDone. Each QueryCallback fills its AdSignal and leaves the group, and CollectRunnable
 * finally reads every holder left in the store.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import dispatch.DispatchGroup;
import signals.SignalProvider;
import signals.SignalsListener;

public class SignalCollector implements SignalProvider {
    private SignalStore signalStore;
    public SignalCollector(SignalStore signalStore){
        this.signalStore = signalStore;
    }

    @Override
    public void collectSignals(Context context, String[] intAdUnit, String[] rewAdUnit, SignalsListener cb) {
        DispatchGroup collector = new DispatchGroup();
        // Clearing first drops the holders from an earlier round, so only this round's ad units
        // are read when collection ends.
        signalStore.getSignals().clear();

        for (String adUnitId:intAdUnit){
            // enter comes before generateQuery so the group count is already raised if the
            // callback arrives at once.
            collector.enter();
            generateQuery(context, adUnitId, AdFormat.INTERSTITIAL, collector);
        }

        for (String adUnitId:rewAdUnit){
            collector.enter();
            generateQuery(context, adUnitId, AdFormat.REWARDED, collector);
        }

        collector.notifyWhenDone(new CollectRunnable(cb));
    }

    private void generateQuery(Context context, String adUnitId, AdFormat format, DispatchGroup collector){
        AdRequest request = new AdRequest.Builder().build();

        AdSignal holder = new AdSignal(adUnitId);
        QueryCallback queryCallback = new QueryCallback(holder, collector);
        // Holders are keyed by ad unit id, so an id listed twice, or in both arrays, keeps only
        // its last holder while both requests still enter and leave the group.
        signalStore.putHolder(adUnitId, holder);
        QueryInfo.generate(context, format, request, queryCallback);
    }

    private class CollectRunnable implements Runnable{
        private SignalsListener cb;
        public CollectRunnable(SignalsListener cb) {
            this.cb = cb;
        }

        @Override
        public void run() {
            Map<String, String> signals = new HashMap<>();
            String failureSignal = null;
            // Successful queries are gathered by ad unit id; of the failures only the last error
            // met in map order is kept.
            for (Map.Entry<String, AdSignal> entry : signalStore.getSignals().entrySet()) {
                AdSignal item = entry.getValue();
                if (item.getQuery() != null)
                    signals.put(item.getAdUnitId(), item.getQuery());
                if (item.getSignal() != null)
                    failureSignal = item.getSignal();
            }
            // Any success wins: one query and two failures give a JSON object with one entry and
            // the errors are dropped. No success and no failure give an empty string, and failures
            // alone give the last error.
            if (signals.size() > 0){
                JSONObject jsonObject = new JSONObject(signals);
                cb.onSignalsCollected(jsonObject.toString());
            }
            else {
                if (failureSignal == null)
                    cb.onSignalsCollected("");
                else
                    cb.onSignalsCollectionFailed(failureSignal);
            }
        }
    }
}
