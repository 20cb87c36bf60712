// Stand-in for Google Mobile Ads (not available here): a load error (the stand-in's loads do not fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
