/*
 * Task success listener that records the player id on the owning connector, then posts the stored
 * callback, if there is one, through the connector's handler.
 */
package mobi.renvafen.unity.gameCore;

import com.google.android.gms.tasks.OnSuccessListener;

class PostSuccessListener implements OnSuccessListener<String> {

    final CloudConnector owner;
    final Runnable callback;

    PostSuccessListener(CloudConnector owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String playerId) {
        owner.playerId = playerId;
        if (callback != null)
            owner.handler.post(callback);
    }
}
