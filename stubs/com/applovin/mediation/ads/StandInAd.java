// Stand-in for the AppLovin MAX mediation SDK: the ad it serves. Its revenue is 0 unless a test's own call sets it.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

public final class StandInAd implements MaxAd {

    private static double revenue;

    /** Sets the revenue that every served ad reports; only a test calls this. */
    public static void setRevenue(double value) {
        revenue = value;
    }

    private final String adUnitId;
    private final MaxAdFormat format;
    String placement;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getNetworkName() {
        return "StandIn";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getNetworkPlacement() {
        return placement;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
