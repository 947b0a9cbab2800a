/*
 * Stand-in for Google Play services' Auth: Google sign-in, Games and Drive are not available here.
 * It reads sign-in results from the intent that the sign-in screen returns.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
