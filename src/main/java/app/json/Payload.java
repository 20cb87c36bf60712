/*
 * Abstract base whose subclasses each turn their own fields into a JSONObject.
 */
package app.json;

import org.json.JSONObject;

public abstract class Payload {
    public abstract JSONObject toJson();
}
