// Stand-in for Play Core in-app review (no Play Store here): the failure callback of a task.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
