/*
 * Decides whether an ad placement may be shown again, using a show count kept in preferences per
 * placement and a minimum gap since the last show that is kept only in memory. The constructor
 * loads the count under a key made from a shared prefix plus the placement id, and recordShow and
 * reset write it back. Both limits start disabled and are only set through the setters, so callers
 * set them before asking canShow and call recordShow after each display.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;

import strings.StringDecoder;
import app.util.AppUtils;

public class FrequencyCap {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private Context context;

    // 可显示次数 -1 表示不限制 默认不限制
    private int maxCount = -1;

    // 显示时间控制 单次显示后多少秒才能再次显示  -1 表示不限制 默认不限制
    private long windowSeconds = -1L;

    // 当前统计:显示次数
    private int count = 0;
    // 最后显示时间
    private long lastShownTime = 0L;

    // 存储 key 前缀
    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    private String placementId = "";

    public FrequencyCap(Context c, String placementId) {
        this.context = c;
        this.placementId = placementId;
        // Only the count is restored here; lastShownTime starts at 0, so a fresh instance is never
        // blocked by the time window.
        this.count = AppUtils.getIntPref(this.context, storageKey(), 0);
    }

    private void save() {
        AppUtils.putIntPref(this.context, storageKey(), this.count);
    }

    /**
     * 频控是否生效
     */
    private boolean isCapped() {
        // A limit of 0 or -1 turns that check off. With windowSeconds 30 and a show 10 s ago,
        // 10000 <= 30000, so the placement stays capped. With maxCount 3 it is capped once count
        // reaches 3.
        long now = System.currentTimeMillis();
        // 距离最后一次显示时间
        boolean metWaitTime = (this.windowSeconds > 0 && (now - lastShownTime <= windowSeconds * 1000L));
        // 限制次数是否生效
        boolean metMaxCount = (this.maxCount > 0 && this.count >= this.maxCount);

        boolean capped = (metWaitTime || metMaxCount);
        String log = StringDecoder.decode(new byte[]{}, "") + this.placementId
            + StringDecoder.decode(new byte[]{}, "") + capped
            + StringDecoder.decode(new byte[]{}, "") + (now - lastShownTime)
            + StringDecoder.decode(new byte[]{}, "") + windowSeconds
            + StringDecoder.decode(new byte[]{}, "") + count
            + StringDecoder.decode(new byte[]{}, "") + maxCount;
        return capped;
    }

    private String storageKey() {
        return keyPrefix + this.placementId;
    }

    /**
     * 设置次数限制 -1 表示不限制 默认不限制
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * 设置单次显示后多少秒才能再次显示 -1 表示不限制 默认不限制
     */
    public void setWindowSeconds(int windowSeconds) {
        this.windowSeconds = windowSeconds;
    }

    public void reset() {
        // Clears only the stored count; lastShownTime is kept, so a running time window still
        // applies.
        this.count = 0;
        this.save();
    }

    /**
     * 手动调用:记录广告显示信息
     */
    public void recordShow() {
        count++;
        this.lastShownTime = System.currentTimeMillis();
        this.save();
    }

    /**
     * 手动调用:是否可以展示
     */
    public boolean canShow() {
        return !isCapped();
    }



}
