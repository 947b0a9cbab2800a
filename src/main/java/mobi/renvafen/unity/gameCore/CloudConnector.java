/*
 * Signs the player in to Google with the Games scope among the requested scopes, then creates a
 * snapshots client and loads the player's id for that account. signIn stores the two callbacks and
 * a new handler, then launches the sign-in screen. The host activity must pass activity results to
 * handleSignInResult, which ignores other request codes. On success, the listener classes post the
 * chosen callback through the stored handler, so callbacks run on the thread that called signIn.
 * signIn must run first, because it creates that handler.
 */
package mobi.renvafen.unity.gameCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;

public class CloudConnector {

	Handler handler;
    private GoogleSignInAccount account;
    private int attempts = 10;
    private Activity activity;
    private GoogleSignInClient signInClient;
    /**
     * These are held only from signIn until its result arrives; handleSignInResult clears both.
     */
    private Runnable pendingSuccess, pendingFailure;
    /**
     * PostSuccessListener fills this before the success callback is posted, so the callback can
     * read it.
     */
    String playerId;
    private SnapshotsClient snapshotsClient;

	public CloudConnector(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.g);
        builder.requestScopes(Drive.f, Games.SCOPE_GAMES);
		signInClient = GoogleSignIn.getClient(activity, builder.build());
    }

    /**
     * Starts the sign-in screen; its result (request 49952) posts onSuccess or onFailure to a
     * handler made on the calling thread.
     */
    public void signIn(Runnable onSuccess, Runnable onFailure) {
        handler = new Handler();
        pendingSuccess = onSuccess;
        pendingFailure = onFailure;
        activity.startActivityForResult(signInClient.getSignInIntent(), 49952);
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // Only the Google sign-in request is handled here
        if (requestCode != 49952)
            return;
        GoogleSignInResult result = null;
        // A canceled or failed activity leaves result null, which sends control to the failure
        // branch below.
        if(resultCode == Activity.RESULT_OK)
            result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if(result != null && result.isSuccess())
            onAccountSignedIn(result.getSignInAccount(), pendingSuccess, pendingFailure);
        else if(pendingFailure != null)
            handler.post(pendingFailure);
        // The listeners already hold their own references to both runnables, so clearing does not
        // stop them; it only keeps a later result from reusing them.
        pendingFailure = pendingSuccess = null;
    }

    private void onAccountSignedIn(GoogleSignInAccount googleSignInAccount, Runnable next, Runnable fail) {
        // This is a reference check: signing in the same account object again fetches nothing and
        // runs neither callback.
        if(account == googleSignInAccount) return;
        account = googleSignInAccount;

        snapshotsClient = Games.getSnapshotsClient(activity, account);
        Games.getPlayersClient(activity, account).getCurrentPlayerId()
            .addOnSuccessListener(new PostSuccessListener(this, next))
            .addOnFailureListener(new PostFailureListener(this, fail));
    }
}
