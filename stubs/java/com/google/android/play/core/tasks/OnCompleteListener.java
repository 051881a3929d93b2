// Stand-in for the Play Core task API, which no registry here serves: a task that is already complete, with no result.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
