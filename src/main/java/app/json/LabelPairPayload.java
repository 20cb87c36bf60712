/*
 * Wraps a label and a detail string and serialises them into a two-key JSONObject, with keys from
 * Strings.StringDecoder. A JSONException from put is printed and swallowed, and the partly filled
 * object is still returned.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelPairPayload extends Payload {
    String detail;
    String label;

    public LabelPairPayload(String label, String detail) {
        this.label = label;
        this.detail = detail;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.label);
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
