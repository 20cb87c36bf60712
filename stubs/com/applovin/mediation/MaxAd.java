// Stand-in for the AppLovin MAX mediation SDK (not available here): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getNetworkPlacement();

    MaxAdFormat getFormat();
}
