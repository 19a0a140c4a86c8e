// Stand-in for Google Play services' task listener (com.google.android.gms:play-services-tasks), see Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
