/*
 * Stand-in for Google Play services' GoogleSignInClient: Google sign-in, Games and Drive are not available here.
 * Its sign-in intent opens the sign-in screen and asks for the options' scopes.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        String[] scopes = new String[options.scopes.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = options.scopes.get(i).getScopeUri();
        }
        return new Intent(ACTION_SIGN_IN).putExtra(GoogleSignInApi.EXTRA_SCOPES, scopes);
    }
}
