/*
 * Coroutine body that shows a French toast through the bridge's showToast, confirming that all
 * notifications were marked read. invoke creates a fresh copy bound to the completion and runs it
 * at once.
 */
package app.notifications;

import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import results.ResultChecks;
import kotlin.Unit;

/**
 * Shows the confirmation that all notifications were marked as read
 */
public final class MarkAllReadTask extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public MarkAllReadTask(WebAppInterface webAppInterface, Continuation continuation) {
        super(2, continuation);
        this.bridge = webAppInterface;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new MarkAllReadTask(this.bridge, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed prior result is thrown here, so no toast appears in that case.
        ResultChecks.throwOnFailure(result);
        this.bridge.showToast("Toutes les notifications ont été marquées comme lues");
        return Unit.INSTANCE;
    }

    /**
     * The scope is only cast; the new instance keeps the same bridge, and Unit is returned
     * whatever the body does.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        MarkAllReadTask markAllRead = (MarkAllReadTask) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        markAllRead.invokeSuspend(unit);
        return unit;
    }
}
