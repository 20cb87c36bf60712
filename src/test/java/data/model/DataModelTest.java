/*
 * Parses nested response JSON into the model classes through the shared codec. It then merges a
 * settings update into an existing settings object in three steps, the last with a JSON object
 * passed alongside the update.
 */
package data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.JsonCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    @Test
    public void responsesParseAndSettingsMergeAndCouponsExpire() throws Exception {
        DetailResponse.Detail detail = JsonCodec.getInstance().fromJson("{\"id\":4,\"title\":\"t\",\"flags\":{\"hot\":true},"
                + "\"config\":{\"limits\":{\"a\":{\"count\":2,\"duration\":9}}},"
                + "\"settings\":{\"level\":3,\"coupons\":[{\"couponId\":\"c\",\"expireSeconds\":0}]}}", DetailResponse.Detail.class);
        assertEquals(4, detail.id);
        assertTrue(detail.flags.hot);
        assertEquals(9L, detail.config.limits.get("a").duration);
        assertEquals("c", detail.settings.coupons.get(0).couponId);
        assertTrue(detail.settings.coupons.get(0).isExpired());

        ConfigResponse.Coupon past = JsonCodec.getInstance().fromJson("{\"couponId\":\"p\",\"expireSeconds\":1}", ConfigResponse.Coupon.class);
        assertFalse(past.isExpired());

        // current starts at level 1, ratio 0.5 and limit 4, and its JSON gives it no coupons.
        ConfigResponse.Settings2 current = JsonCodec.getInstance().fromJson("{\"level\":1,\"ratio\":0.5,\"limit\":4}", ConfigResponse.Settings2.class);
        // what the update leaves out (ratio, limit) keeps the current value; level and coupons are replaced
        current.merge(detail.settings, null);
        assertEquals(3, current.level);
        assertEquals(0.5F, current.ratio, 0F);
        assertEquals(4F, current.limit, 0F);
        assertEquals(1, current.coupons.size());
        // An update that holds only enabled, passed with no JSON object, sets enabled to true.
        current.merge(JsonCodec.getInstance().fromJson("{\"enabled\":true}", ConfigResponse.Settings2.class), null);
        assertTrue(current.enabled);
        // a JSON object decides enabled by its (hidden) key
        current.merge(detail.settings, new JSONObject("{\"\":false}"));
        assertFalse(current.enabled);
    }
}
