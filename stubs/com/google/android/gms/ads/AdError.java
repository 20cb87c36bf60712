// Stand-in for Google Mobile Ads (not available here): an ad error (the stand-in's ads fail only when a test asks).
package com.google.android.gms.ads;

public class AdError {
}
