/*
 * Stand-in for Unity's UnityPlayer: the engine is not available here. It is a plain view that
 * the activity shows; it runs no game.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Stops the player; the stand-in runs no game, so it only leaves the screen. */
    public void quit() {
        removeAllViews();
        setVisibility(GONE);
    }
}
