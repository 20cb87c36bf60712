// Stand-in for the AppLovin MAX mediation SDK (not available here): the revenue callback of a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
