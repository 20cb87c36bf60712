// Stand-in for Play Core in-app review (no Play Store here):
// the review manager. A request is granted; a review flow is logged and finishes at once (there is no review screen).
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    /** Requests a review flow. */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.i("ReviewStandIn", "review flow over " + activity);
        return new Task<>(null, null);
    }
}
