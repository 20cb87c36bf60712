// Stand-in for Google Mobile Ads (not available here): an ad error (the stand-in's ads do not fail).
package com.google.android.gms.ads;

public class AdError {
}
