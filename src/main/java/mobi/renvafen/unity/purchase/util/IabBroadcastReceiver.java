/*
 * Forwards each received broadcast to its listener; the resolver registers it for purchase
 * updates, then drops its inventory and queries again.
 */
package mobi.renvafen.unity.purchase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that notifies its listener about updated purchases.
 *
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(final IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver ignore broadcasts.
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
