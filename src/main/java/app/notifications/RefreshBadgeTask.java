package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import continuation.SuspendBlock;
import coroutine.Continuation;
import database.NotificationDatabase;
import functions.BinaryFunction;
import helpers.StreamUtils;
import jobs.AppDispatchers;
import jobs.CoroutineLauncher;
import jobs.TaskScope;
import mainloop.ApplicationScope;
import results.ResultChecks;
import scheduling.AppDispatcher;
import values.UnitValue;

/**
 * Counts unread notifications, stores the badge count and hands it to ClearBadgeTask.
 */
public final class RefreshBadgeTask extends SuspendBlock implements BinaryFunction {
    public final Context context;

    /**
     * Arity 2 matches invoke(scope, completion).
     */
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
        UnitValue unit = UnitValue.INSTANCE;
        try {
            ResultChecks.throwOnFailure(result);
            Context context = this.context;
            SQLiteOpenHelper helper = new NotificationDatabase(context, "notifications.db", null, 1);
            context.getSharedPreferences("NorbeRexPrefs", 0);

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cur = db.rawQuery("SELECT COUNT(*) FROM notifications WHERE is_read = 0", null);
            // Stays 0 when the query returns no row, so an empty result stores a zero badge.
            int count = 0;
            try {
                if (cur.moveToFirst()) {
                    count = cur.getInt(0);
                    Log.d("NotificationRepository", "Nombre de notifications non lues: " + count);
                }
            } catch (Throwable error) {
                // On failure the cursor goes to closeFinally with the error, which is then
                // rethrown. The normal path closes the cursor below instead.
                try {
                    throw error;
                } finally {
                    StreamUtils.closeFinally(cur, error);
                }
            }
            cur.close();

            SharedPreferences prefs = context.getSharedPreferences("NorbeRexPrefs", 0);
            // apply() updates the in-memory value at once and writes to disk later. JsLoadedTask
            // reads this key back to restore the badge.
            prefs.edit().putInt("notification_badge_count", count).apply();

            AppDispatcher appDispatcher = AppDispatchers.io;
            // Launched on the application scope and not awaited. The count handed over is the one
            // just stored.
            CoroutineLauncher.launch(
                    CoroutineLauncher.createScope(ApplicationScope.scope),
                    new ClearBadgeTask(context, count, null));

            return unit;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TaskScope coroutineScope = (TaskScope) scope;
        // Each call runs a fresh instance and always returns Unit.
        RefreshBadgeTask creator = (RefreshBadgeTask) create((Continuation) completion, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        creator.invokeSuspend(unit);
        return unit;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables pass through untouched. The RuntimeException
        // return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
