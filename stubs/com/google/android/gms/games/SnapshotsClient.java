/*
 * Stand-in for Google Play services' SnapshotsClient: Google sign-in, Games and Drive are not available here.
 * It only keeps the account that its saved games belong to.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Has no snapshot methods here, unlike the Play Games client.
 */
public class SnapshotsClient {

    private final GoogleSignInAccount account;

    SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }
}
