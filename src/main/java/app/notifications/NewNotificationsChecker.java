/*
 * Coroutine body that asks the notification repository for entries of the stored user, passing the
 * last stored check time. It returns Boolean.TRUE only when some were found. Found entries are
 * saved, the badge is set to the repository's unread count, and the entry with the largest
 * createdAt is shown through the helper. The check time in preferences is the state carried
 * between runs. A missing user, an empty result and any caught exception yield Boolean.FALSE.
 */
package app.notifications;

import android.util.Log;

import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import logging.ErrorLogger;
import managers.AppPreferences;
import managers.NotificationHelper;
import notification.Notification;
import results.ResultChecks;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

/**
 * Checks for new notifications since last check
 */
public final class NewNotificationsChecker extends SuspendLambda implements Function2 {
    public final NotificationHelper helper;

    public NewNotificationsChecker(NotificationHelper notificationHelper, Continuation continuation) {
        super(2, continuation);
        this.helper = notificationHelper;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new NewNotificationsChecker(this.helper, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Outside the try, so a failed incoming result is thrown instead of becoming FALSE.
        ResultChecks.throwOnFailure(result);
        try {
            AppPreferences prefs = helper.preferences;

            app.notification.NotificationRepository repository = helper.repository;

            String userId;

            String strUserId = prefs.sharedPreferences.getString("user_id", "");
            if (strUserId != null) {
                userId = strUserId;
            } else {
                userId = "";
            }
            // A null or empty stored id stops the check before any fetch or time update.
            if (userId.length() == 0) {
                Log.d("NotificationManager", "Aucun utilisateur connecté, impossible de vérifier les notifications");
                return Boolean.FALSE;
            }
            // Defaults to 0 when no check was recorded yet; it is passed to fetchNotifications
            // with the user id.
            long lastCheckTime = prefs.sharedPreferences.getLong("last_notification_check", 0L);
            Log.d("NotificationManager", "Vérification des notifications pour l'utilisateur " + userId + " depuis " + lastCheckTime);

            // The time is taken before the fetch, so a notification created while it runs falls
            // in the next window. It is saved before the empty check: an empty result still moves
            // the window forward, and a failure in saving or display below leaves it advanced.
            long currentTime = System.currentTimeMillis();
            List list = repository.fetchNotifications(userId, lastCheckTime);
            prefs.sharedPreferences.edit().putLong("last_notification_check", currentTime).apply();
            if (list.isEmpty()) {
                Log.d("NotificationManager", "Aucune nouvelle notification trouvée");
                return Boolean.FALSE;
            }
            Log.d("NotificationManager", list.size() + " nouvelles notifications trouvées");

            // Saving comes before getUnreadCount, so the badge is computed after the new list is
            // stored.
            repository.saveNotifications(list);
            int count = repository.getUnreadCount();
            helper.updateBadgeCount(count);

            // Find the most recent notification
            Iterator itr = list.iterator();
            // Linear scan for the largest createdAt. Only a strictly greater time replaces the
            // current pick, so ties keep the earlier element; for example, times 5, 9, 9, 3 select
            // the first entry with 9.
            Object latest;
            if (!itr.hasNext()) {
                latest = null;
            } else {
                latest = itr.next();
                if (itr.hasNext()) {
                    long latestTime = ((Notification) latest).createdAt;
                    do {
                        Object next = itr.next();
                        long nextTime = ((Notification) next).createdAt;
                        if (latestTime < nextTime) {
                            latest = next;
                            latestTime = nextTime;
                        }
                    } while (itr.hasNext());
                }
            }
            Notification newest = (Notification) latest;
            // Only the single newest entry is shown, not one per fetched item.
            if (newest != null) {
                helper.showNotification(newest);
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            // Exceptions from fetch, save, count or display are logged and mapped to FALSE, even
            // when entries were already saved.
            ErrorLogger.logError(e, new StringBuilder("Erreur lors de la vérification des notifications: "), "NotificationManager");
            return Boolean.FALSE;
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        NewNotificationsChecker newNotificationsChecker = (NewNotificationsChecker) create((Continuation) completion, coroutineScope);
        // Unlike the Unit-returning tasks, invoke hands the Boolean from invokeSuspend back to the
        // caller.
        return newNotificationsChecker.invokeSuspend(Unit.INSTANCE);
    }
}
