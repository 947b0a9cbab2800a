/*
 * Stand-in for Google Play services' Drive: Google sign-in, Games and Drive are not available here.
 * f is the app-data folder scope.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Scope f = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
