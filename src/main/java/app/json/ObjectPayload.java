/*
 * Serialises a name and an optional JSONObject of extras into one object. When extras is null only
 * the name key is written. Any exception from put is printed and the partial object is returned.
 */
package app.json;

import org.json.JSONObject;

public class ObjectPayload extends Payload {
    JSONObject extras = null;
    String name;

    public ObjectPayload(String name, JSONObject extras) {
        this.name = name;
        this.extras = extras;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(Strings.StringDecoder.decode(new byte[0], ""), this.name);
            if (this.extras != null) {
                result.put(Strings.StringDecoder.decode(new byte[0], ""), this.extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
