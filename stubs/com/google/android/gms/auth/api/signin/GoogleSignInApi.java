/*
 * Stand-in for Google Play services' GoogleSignInApi: Google sign-in, Games and Drive are not available here.
 * The sign-in screen returns the chosen account's name under EXTRA_ACCOUNT and the scopes it
 * granted under EXTRA_SCOPES.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;

public class GoogleSignInApi {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_SCOPES = "scopes";

    /** A result with no chosen account is a failed sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (TextUtils.isEmpty(name)) {
            return new GoogleSignInResult(null);
        }
        String[] scopes = data.getStringArrayExtra(EXTRA_SCOPES);
        return new GoogleSignInResult(new GoogleSignInAccount(name,
                scopes == null ? Collections.emptyList() : Arrays.asList(scopes)));
    }
}
