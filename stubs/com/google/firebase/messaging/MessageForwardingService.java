/*
 * Stand-in for Firebase's MessageForwardingService: Firebase is not available here. It receives
 * the forwarded notification intents and hands nothing on.
 */
package com.google.firebase.messaging;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class MessageForwardingService extends IntentService {

    public MessageForwardingService() {
        super("MessageForwardingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MessageForwardingService", "Forwarded: " + intent);
    }
}
