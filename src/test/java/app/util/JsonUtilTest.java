/*
 * Checks that JsonUtil returns the stored number for a present key and the given default when the
 * key is missing or holds a non-numeric string, and that the long reader accepts an int value.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void readsPresentValuesAndFallsBackOnMissingOrWrongType() throws Exception {
        JSONObject json = new JSONObject("{\"n\":7,\"s\":\"x\"}");
        assertEquals(7, JsonUtil.getIntOrDefault(json, "n", -1));
        assertEquals(-1, JsonUtil.getIntOrDefault(json, "missing", -1));
        assertEquals(-1, JsonUtil.getIntOrDefault(json, "s", -1));
        assertEquals(7L, JsonUtil.getLongOrDefault(json, "n", 0L));
    }
}
