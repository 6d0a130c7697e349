// Stand-in for the Firebase Cloud Messaging library, which cannot be had here: the service the
// push library would start and call.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service; subclasses override the hooks they need.
 */
public abstract class FirebaseMessagingService extends Service {

    /** Called when this install gets a new push token. */
    public void onNewToken(String token) {
    }

    /** Called for each push message delivered to the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when pending messages were deleted before they could be delivered. */
    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
