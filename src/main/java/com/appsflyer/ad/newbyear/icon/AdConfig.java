/*
 * Plain holder of one ad entry, with public fields and no methods, defaults or checks.
 */
package com.appsflyer.ad.newbyear.icon;

public class AdConfig {
    public String id;
    public String name;
    public String icon;
    public String type;
    public String rewardVideo;
    public String url;
    public String remark;
    public String packageName;
    // seconds
    public long duration;
    public long window;
    public int maxCount;
}
