/*
 * Stand-in for Google Play services' OnSuccessListener: Google sign-in, Games and Drive are not available here.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
