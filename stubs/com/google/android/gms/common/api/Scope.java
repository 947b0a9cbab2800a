/*
 * Stand-in for Google Play services' Scope: Google sign-in, Games and Drive are not available here.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    /**
     * A null or empty URI is accepted here; Play services throws for it.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
