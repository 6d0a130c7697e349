package com.norberex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notifications.CancelNotificationTask;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

/**
 * Receives a notification's action: cancels that notification and recounts the badge.
 */
public final class NotificationActionReceiver extends BroadcastReceiver {
    /** Base request code of the actions' PendingIntents; the notification id is added to it. */
    public static final int requestCode = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra yields -1, and that value is passed on unchanged.
        int id = intent.getIntExtra("notification_id", -1);
        // A fresh IO scope is made for each broadcast and not kept, so nothing here cancels the
        // task once onReceive returns.
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), new CancelNotificationTask(context, id, this, null));
    }
}
