/*
 * Coroutine body that counts rows with is_read = 0 in the notifications table of notifications.db.
 * It stores that count as notification_badge_count in the app's private preferences and launches
 * ClearBadgeTask with it on the main dispatcher. invoke runs the body synchronously and returns
 * Unit. Any throwable is passed on unchanged through rethrow.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import database.NotificationDatabase;
import kotlin.jvm.functions.Function2;
import helpers.StreamUtils;
import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import results.ResultChecks;
import kotlin.Unit;

/**
 * Counts unread notifications, stores the badge count and hands it to ClearBadgeTask.
 */
public final class RefreshBadgeTask extends SuspendLambda implements Function2 {
    public final Context context;

    public RefreshBadgeTask(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new RefreshBadgeTask(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        try {
            ResultChecks.throwOnFailure(result);
            Context context = this.context;
            // A new helper is opened on each run, at version 1, and closed after the count is
            // read.
            SQLiteOpenHelper helper = new NotificationDatabase(context, "notifications.db", null, 1);

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cur = db.rawQuery("SELECT COUNT(*) FROM notifications WHERE is_read = 0", null);
            int count = 0;
            try {
                // An empty cursor leaves count at 0, which is still stored and passed on.
                if (cur.moveToFirst()) {
                    count = cur.getInt(0);
                    Log.d("NotificationRepository", "Nombre de notifications non lues: " + count);
                }
            } catch (Throwable error) {
                // On a read error the cursor is closed through closeFinally and the error
                // propagates to the outer catch, skipping the steps below.
                try {
                    throw error;
                } finally {
                    StreamUtils.closeFinally(cur, error);
                }
            }
            cur.close();
            helper.close();

            SharedPreferences prefs = context.getSharedPreferences("NorbeRexPrefs", Context.MODE_PRIVATE);
            // The count goes in with apply, so the write is asynchronous. ClearBadgeTask receives
            // the count directly instead of reading it back.
            prefs.edit().putInt("notification_badge_count", count).apply();

            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(AppDispatchers.Main),
                    new ClearBadgeTask(context, count, null));

            return unit;
        } catch (Throwable e) {
            // Any failure, including a failed incoming result, leaves the preference unchanged and
            // reaches the caller as the same throwable.
            throw rethrow(e);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        RefreshBadgeTask creator = (RefreshBadgeTask) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        creator.invokeSuspend(unit);
        return unit;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the generic T lets a checked throwable leave without being declared. No value
        // is ever returned, so callers write throw rethrow(e) to end that path.
        throw (T) thrown;
    }
}
