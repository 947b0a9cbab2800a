/*
 * Stand-in for Google Play services' GoogleSignInAccount: Google sign-in, Games and Drive are not available here.
 * An account is its name and the scopes granted to it.
 */
package com.google.android.gms.auth.api.signin;

import java.util.List;

public class GoogleSignInAccount {

    private final String email;
    private final List<String> grantedScopes;

    GoogleSignInAccount(String email, List<String> grantedScopes) {
        this.email = email;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns scope URIs as strings in a list here; Play services returns a Set of Scope.
     */
    public List<String> getGrantedScopes() {
        return grantedScopes;
    }
}
