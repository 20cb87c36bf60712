/*
 * Serialises the two public string fields into JSON object text, with key names from
 * StringDecoder. If a put throws JSONException, the text holds whatever was put before it.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class JsonPayload {

    public String first;
    public String second;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, ""), first);
            json.put(StringDecoder.decode(new byte[]{}, ""), second);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
