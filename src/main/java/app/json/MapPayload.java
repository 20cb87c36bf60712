/*
 * Serialises a name plus an optional map of extra values into a JSONObject. The map's entries are
 * copied one by one into a nested object, which is attached only when a map was supplied.
 */
package app.json;

import java.util.Map;

import org.json.JSONObject;

public class MapPayload extends Payload {
    Map<String, Object> map = null;
    String name;

    public MapPayload(String name, Map<String, Object> map) {
        this.name = name;
        this.map = map;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.name);
            if (this.map != null) {
                JSONObject mapObject = new JSONObject();
                for (Map.Entry<String, Object> entry : this.map.entrySet()) {
                    // Each entry has its own try, so one bad entry, such as a NaN Double value, is
                    // skipped while the others are kept.
                    try {
                        mapObject.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result.put(Strings.StringDecoder.decode(new byte[0], ""), mapObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
