/*
 * Shows a toast, then posts one test notification whose tap reopens MainActivity, taking the
 * context and channel id from the bridge's NotificationHelper. A random int serves as both the
 * notification id and the PendingIntent request code. Exceptions raised after the toast are logged
 * under the "NotificationManager" tag and not rethrown, so the body returns Unit even when posting
 * fails.
 */
package app.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norberex.app.MainActivity;

import managers.NotificationHelper;
import compat.NotificationBuilder;
import compat.NotificationSender;
import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import randoms.RandomSource;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;
import logging.ErrorLogger;
import com.norberex.app.R;

public final class SendTestNotification extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public SendTestNotification(WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new SendTestNotification(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SendTestNotification sendTestNotification = (SendTestNotification) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        sendTestNotification.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        WebAppInterface webAppInterface = this.bridge;
        webAppInterface.showToast("Envoi d'une notification de test");
        NotificationHelper helper = webAppInterface.notifications;
        int id;
        try {
            // A random id gives each test its own notification and PendingIntent instead of
            // replacing the previous one. If two draws happen to coincide, the newer notification
            // replaces the older.
            id = RandomSource.DEFAULT.nextInt();
            Log.d("NotificationManager",
                    "Affichage de notification avec intent: " + id
                    + " - Test de notification: Ceci est une notification de test depuis l'application Lumivo");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Erreur lors de l'affichage de la notification avec intent: "),
                    "NotificationManager");
            // If drawing the id or logging it fails, nothing is posted and the body returns early.
            return Unit.INSTANCE;
        }
        Context context = helper.context;
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK lets the intent start from a non-activity context, and CLEAR_TOP closes any
            // activities above an existing MainActivity in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the id as the request code keeps each PendingIntent distinct.
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching one, and FLAG_IMMUTABLE stops
            // the receiving side from altering the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationBuilder builder = new NotificationBuilder(context, helper.channelId);
            // small notification icon resource
            builder.notification.icon = R.drawable.ic_notification;
            builder.contentTitle = NotificationBuilder.limitLength("Test de notification");
            builder.contentText = NotificationBuilder.limitLength("Ceci est une notification de test depuis l'application Lumivo");
            // High priority for pre-channel Android versions; newer versions use the channel's
            // importance.
            builder.priority = Notification.PRIORITY_HIGH;
            builder.contentIntent = pendingIntent;
            // With auto-cancel set, the notification is removed once the user taps it.
            builder.setAutoCancel(true);
            NotificationSender sender = new NotificationSender(context);
            try {
                // A SecurityException here, such as a denied notification permission, is logged on
                // its own; any other exception falls through to the outer catch.
                sender.notify(id, builder.build());
                Log.d("NotificationManager",
                        "Notification avec intent " + id + " affich\u00e9e avec succ\u00e8s");
            } catch (SecurityException e) {
                Log.e("NotificationManager", "Permission de notification refus\u00e9e: " + e.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Erreur lors de l'affichage de la notification avec intent: "),
                    "NotificationManager");
        }
        return Unit.INSTANCE;
    }
}
