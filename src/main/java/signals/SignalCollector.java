/*
 * Gathers ad query signals for interstitial and rewarded ad units and reports them as one JSON
 * string. collectSignals clears the shared SignalStore, registers a SignalHolder per ad unit, and
 * starts an asynchronous query generation for each. It enters a DispatchGroup once per request,
 * and each SignalQueryCallback fills its holder and leaves. When the group is done,
 * SignalCollectionTask reads every holder and picks success, empty result or failure.
 */
package signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import dispatch.DispatchGroup;

public class SignalCollector implements SignalProvider {

    private SignalStore signalStore;

    public SignalCollector(SignalStore signalStore) {
        this.signalStore = signalStore;
    }

    @Override
    public void collectSignals(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalsListener callback) {
        DispatchGroup counter = new DispatchGroup();
        // Clearing first drops holders from an earlier run. An ad unit id listed under both
        // formats keeps only one holder, because the rewarded one replaces the interstitial one.
        signalStore.getHolders().clear();
        for (String adUnitId : interstitialAdUnitIds) {
            // The enter comes before the request is started, so the matching leave in
            // SignalQueryCallback always follows it.
            counter.enter();
            generateQueryInfo(context, adUnitId, AdFormat.INTERSTITIAL, counter);
        }
        for (String adUnitId : rewardedAdUnitIds) {
            counter.enter();
            generateQueryInfo(context, adUnitId, AdFormat.REWARDED, counter);
        }
        counter.notifyWhenDone(new SignalCollectionTask(callback));
    }

    private void generateQueryInfo(Context context, String adUnitId, AdFormat format, DispatchGroup counter) {
        AdRequest adRequest = new AdRequest.Builder().build();
        SignalHolder signalHolder = new SignalHolder(adUnitId);
        SignalQueryCallback callback = new SignalQueryCallback(signalHolder, counter);
        signalStore.putHolder(adUnitId, signalHolder);
        QueryInfo.generate(context, format, adRequest, callback);
    }

    private class SignalCollectionTask implements Runnable {

        private SignalsListener callback;

        public SignalCollectionTask(SignalsListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Map<String, String> payload = new HashMap<>();
            String error = null;
            for (Map.Entry<String, SignalHolder> entry : signalStore.getHolders().entrySet()) {
                SignalHolder signalHolder = entry.getValue();
                if (signalHolder.getQuery() != null) {
                    payload.put(signalHolder.getAdUnitId(), signalHolder.getQuery());
                }
                if (signalHolder.getError() != null) {
                    error = signalHolder.getError();
                }
            }
            // Any successful query wins over errors: two units with one success and one failure
            // still give a JSON map with one entry. Only when none succeeded does an error become
            // a failure, and HashMap order decides which error. No error at all gives an empty
            // string.
            if (payload.size() > 0) {
                JSONObject json = new JSONObject(payload);
                callback.onSignalsCollected(json.toString());
            } else if (error == null) {
                callback.onSignalsCollected("");
            } else {
                callback.onSignalsCollectionFailed(error);
            }
        }
    }
}
