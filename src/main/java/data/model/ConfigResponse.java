/*
 * Models a settings payload and its coupons. BaseModel is parameterized with SettingsEnvelope,
 * which wraps one Settings2. Settings2 starts its mergeable fields at sentinel values (level
 * Integer.MIN_VALUE, ratio 0, limit -1), so merge can tell which incoming values were actually
 * set.
 */
package data.model;

import android.text.TextUtils;

import annotations.NameAlias;
import app.deeplink.NativeTimer;
import base.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class ConfigResponse extends BaseModel<ConfigResponse.SettingsEnvelope> {
    public class Coupon {
        @NameAlias("")
        public String couponId;

        @NameAlias("")
        public String title;

        @NameAlias("")
        public String description;

        @NameAlias("")
        public int amount;

        @NameAlias("")
        public int expireSeconds;

        public boolean isExpired() {
            // Seconds are widened to long before multiplying by 1000, so large values cannot
            // overflow int; for example, 3600 becomes 3600000 before the comparison. A zero
            // expireSeconds always counts as expired.
            return expireSeconds == 0 || (expireSeconds * 1000L) > NativeTimer.instance().elapsedRealtime
                    ();
        }

        @Override
        public boolean equals(Object coupon) {
            // Matches only an object of exactly the Coupon class whose couponId is equal.
            // TextUtils.equals treats two null ids as equal, which agrees with hashCode returning
            // 0 for a null id.
            if (this != coupon) {
                return coupon != null && Coupon.class == coupon.getClass() && TextUtils.equals
                        (((Coupon) coupon).couponId, couponId);
            }
            return true;
        }

        @Override
        public int hashCode() {
            return couponId != null ? couponId.hashCode() : 0;
        }
    }

    public class SettingsEnvelope {
        public SettingsEnvelope() {
        }

        @NameAlias("")
        public Settings2 settings;
    }

    public static class Settings2 {
        public Settings2() {
        }

        @NameAlias("")
        public boolean enabled = false;

        @NameAlias("")
        public String message = null;

        @NameAlias("")
        public int level = Integer.MIN_VALUE;

        @NameAlias("")
        public float ratio = 0F;

        @NameAlias("")
        public List<Coupon> coupons;

        @NameAlias("")
        public float limit = -1F;

        public void merge(Settings2 settings2, JSONObject jsonObject) {
            if (settings2.coupons != null) {
                coupons = settings2.coupons;
            }
            if (settings2.level != Integer.MIN_VALUE) {
                level = settings2.level;
            }
            // A ratio of 0 is never copied, so merge cannot reset ratio to zero; limit, by
            // contrast, accepts 0 because its check is >= 0.
            if (settings2.ratio != 0F) {
                ratio = settings2.ratio;
            }
            // With a JSON object, enabled is taken from its boolean field as it stands; a missing
            // or non-boolean value only prints the exception and keeps the old flag. Without a
            // JSON object, enabled can switch from false to true but never back.
            if (jsonObject != null) {
                try {
                    boolean enabled2 = jsonObject.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                    if (enabled2 != enabled)
                        enabled = enabled2;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!enabled && settings2.enabled != enabled) {
                enabled = settings2.enabled;
            }

            if (settings2.limit >= 0) {
                limit = settings2.limit;
            }
        }
    }

}
