/*
 * Task failure listener that ignores the exception and posts the stored callback, if there is one,
 * through the owning connector's handler.
 */
package mobi.renvafen.unity.gameCore;

import com.google.android.gms.tasks.OnFailureListener;

class PostFailureListener implements OnFailureListener {

    final CloudConnector owner;
    final Runnable callback;

    PostFailureListener(CloudConnector owner, Runnable callback) {this.owner = owner; this.callback = callback; }

    @Override
    public void onFailure(Exception e) {
        if(callback != null)
            owner.handler.post(callback);
    }
}
