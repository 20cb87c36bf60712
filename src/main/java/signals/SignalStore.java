/*
 * A mutable map from ad unit id to SignalHolder. getHolders returns the live map, so the
 * collector's clear and iteration act on it directly, and a repeated id replaces the earlier
 * holder.
 */
package signals;

import java.util.HashMap;
import java.util.Map;

public class SignalStore {

    private Map<String, SignalHolder> holders = new HashMap<>();

    public Map<String, SignalHolder> getHolders() {
        return holders;
    }

    public SignalHolder getHolder(String adUnitId) {
        return holders.get(adUnitId);
    }

    public void putHolder(String adUnitId, SignalHolder holder) {
        holders.put(adUnitId, holder);
    }
}
