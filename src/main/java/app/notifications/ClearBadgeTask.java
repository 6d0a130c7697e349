/*
 * Coroutine body that passes a stored context and count on to BadgeUpdater.setCount. It runs
 * synchronously when invoked.
 */
package app.notifications;

import android.content.Context;

import badges.BadgeUpdater;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import results.ResultChecks;

/**
 * Suspendable block that sets the app badge to a count; a count of 0 or less clears it.
 */
public final class ClearBadgeTask extends SuspendLambda implements Function2 {

    public final Context context;
    public final int count;

    public ClearBadgeTask(Context context, int count, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.count = count;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ClearBadgeTask(this.context, this.count, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create makes a new instance with the same context and count, so this instance's fields
        // stay unchanged.
        ClearBadgeTask clearBadgeTask = (ClearBadgeTask) create((Continuation) obj2, obj);
        Unit unit = Unit.INSTANCE;
        clearBadgeTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        // invoke always resumes with Unit, so this check passes on that path.
        ResultChecks.throwOnFailure(obj);
        BadgeUpdater.setCount(this.context, this.count);
        return Unit.INSTANCE;
    }
}
