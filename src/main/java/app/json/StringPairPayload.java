/*
 * Turns a key string and a value string into a two-entry JSONObject, taking both entry names from
 * Strings.StringDecoder. On a JSONException the trace is printed and the object written so far is
 * returned.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class StringPairPayload extends Payload {
    String key;
    String value;

    public StringPairPayload(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.key);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
