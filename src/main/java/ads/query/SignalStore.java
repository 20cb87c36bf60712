/*
 * Keeps AdSignal holders in a HashMap keyed by ad unit id; getSignals returns the live map, so
 * clearing or iterating it acts on the stored data directly.
 */
package ads.query;

import java.util.HashMap;
import java.util.Map;

public class SignalStore {
    private Map<String, AdSignal> signals;

    public SignalStore(){
        signals = new HashMap<>();
    }
    public Map<String, AdSignal> getSignals() {
        return signals;
    }

    public AdSignal getHolder(String adUnitId){
        return signals.get(adUnitId);
    }

    public void putHolder(String adUnitId, AdSignal holder){
        signals.put(adUnitId, holder);
    }
}
