/*
 * Stand-in for Google Play services' PlayersClient: Google sign-in, Games and Drive are not available here.
 * The player id is derived from the account name; an account that was not granted the
 * Games scope has no player, and the lookup fails.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PlayersClient {

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<String> getCurrentPlayerId() {
        if (!account.getGrantedScopes().contains(Games.SCOPE_GAMES.getScopeUri())) {
            return new Task<>(null, new IllegalStateException("Games scope not granted to " + account.getEmail()));
        }
        // Derived from the email, so one account always gets the same id; Play Games issues ids
        // itself.
        UUID id = UUID.nameUUIDFromBytes(account.getEmail().getBytes(StandardCharsets.UTF_8));
        return new Task<>(Long.toUnsignedString(id.getMostSignificantBits()), null);
    }
}
