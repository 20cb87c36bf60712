// Stand-in for Google Mobile Ads (not available here): the kind of ad a query is for.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
