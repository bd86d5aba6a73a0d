// Stand-in for Google Play services' OnCompleteListener: a small working replacement written for this project from its callers.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
