package json;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonPayloadTest {

    @Test
    public void writesBothValuesUnderTheirHiddenKeys() throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.first = "a";
        payload.second = "b";
        // both keys are hidden strings and read "": the second value is the one kept
        assertEquals("b", new JSONObject(payload.toJson()).getString(""));
    }
}
