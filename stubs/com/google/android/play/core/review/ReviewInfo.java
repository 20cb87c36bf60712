// Stand-in for Play Core in-app review (no Play Store here), under the shrunk names the code calls: the token of a granted review request.
package com.google.android.play.core.review;

public class ReviewInfo {
}
