/*
 * Serialises a name and an integer count into a two-key JSONObject, using keys from
 * Strings.StringDecoder. If put throws, the trace is printed and the partly filled object is
 * returned rather than null.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class IntPayload extends Payload {
    int count;
    String name;

    public IntPayload(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.name);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
