// Stand-in for Play Core in-app review (no Play Store here): the completion callback of a task.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
