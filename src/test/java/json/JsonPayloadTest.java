/*
 * Checks that JsonPayload writes its fields and that the shared codec maps plain JSON keys onto
 * OfferParams fields.
 */
package json;

import static org.junit.Assert.assertEquals;

import com.appsflyer.JsonCodec;

import net.welrolor.OfferParams;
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

        // typeCode, link and size are read under their Java field names, so renaming one of those
        // fields breaks this parse.
        OfferParams params = JsonCodec.getInstance().fromJson("{\"typeCode\":2,\"link\":\"u\",\"size\":5}", OfferParams.class);
        assertEquals(2, params.typeCode);
        assertEquals("u", params.link);
        assertEquals(5, params.size);
    }
}
