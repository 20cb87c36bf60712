/*
 * Carries a coupon result: CouponInfo holds a status code and one ConfigResponse.Coupon, which
 * keeps that class's id-based equality.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

public class CouponResponse extends BaseModel<CouponResponse.CouponInfo> {
    public CouponResponse() {
    }

    public static class CouponInfo {
        public CouponInfo() {
        }

        @NameAlias("")
        public int status;

        @NameAlias("")
        public ConfigResponse.Coupon coupon;
    }
}
