// Stand-in for Play Core in-app review (no Play Store here): the token of a granted review request.
package com.google.android.play.core.review;

public class ReviewInfo {
}
