/*
 * Payload whose toJson yields null instead of a JSON object, so any caller serialising payloads
 * must handle a null result.
 */
package app.json;

import org.json.JSONObject;

public class EmptyPayload extends Payload {
    @Override
    public JSONObject toJson() {
        return null;
    }
}
