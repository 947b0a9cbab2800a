/*
 * Checks CloudConnector's sign-in flow on a GameCoreActivity: signIn starts the sign-in screen for
 * a result, and the test answers it with an Intent naming an account and its granted scopes. After
 * idling, it asserts the player id the connector holds and which callback ran.
 */
package mobi.renvafen.unity.gameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudConnectorTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and connector.
     */
    private final GameCoreActivity activity = Robolectric.buildActivity(GameCoreActivity.class).setup().get();
    private final CloudConnector connector = activity.getCloudConnector();
    private final List<String> ran = new ArrayList<>();

    /** Starts sign-in and returns the sign-in screen's request. */
    private ShadowActivity.IntentForResult signIn() {
        connector.signIn(() -> ran.add("success"), () -> ran.add("failure"));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The sign-in screen's answer: the chosen account and the scopes it granted. */
    private static Intent chosen(String account, String... scopes) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, account)
                .putExtra(GoogleSignInApi.EXTRA_SCOPES, scopes);
    }

    private void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Idling after delivery lets any callbacks the connector posts run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInGivesThePlayerIdOfTheAccountThenRunsSuccess() {
        ShadowActivity.IntentForResult request = signIn();
        assertEquals(49952, request.requestCode);

        answer(request, Activity.RESULT_OK, chosen("ann@example.com", Games.SCOPE_GAMES.getScopeUri()));
        String annId = connector.playerId;
        assertNotNull(annId);
        assertEquals(List.of("success"), ran);

        answer(signIn(), Activity.RESULT_OK, chosen("bob@example.com", Games.SCOPE_GAMES.getScopeUri()));
        // A second sign-in with another account is expected to replace the player id.
        assertNotEquals(annId, connector.playerId);
    }

    @Test
    public void cancelFailedResultAndFailedPlayerLookupRunFailureAndOtherRequestsAreIgnored() {
        ShadowActivity.IntentForResult request = signIn();
        // A result for request code 1234 does not answer the sign-in request, so nothing runs.
        activity.onActivityResult(1234, Activity.RESULT_OK, chosen("ann@example.com", Games.SCOPE_GAMES.getScopeUri()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), ran);

        answer(request, Activity.RESULT_CANCELED, null);
        // The pending callbacks were cleared, so a second answer runs nothing.
        answer(request, Activity.RESULT_CANCELED, null);
        // The three expected failures come from the cancel, an OK answer with no account, and an
        // account without the games scope.
        answer(signIn(), Activity.RESULT_OK, new Intent());
        answer(signIn(), Activity.RESULT_OK, chosen("ann@example.com"));

        assertEquals(List.of("failure", "failure", "failure"), ran);
        assertNull(connector.playerId);
    }
}
