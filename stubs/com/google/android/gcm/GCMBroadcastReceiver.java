// Stand-in for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm): the receiver
// the manifest declares for GCM's intents; it hands each one on to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a delivered push or registration intent and starts GCMIntentService with it.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Unlike the library, no wake lock is held while the service runs.
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
