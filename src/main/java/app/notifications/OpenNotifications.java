/*
 * Opens NotificationActivity from the bridge's activity; the body takes nothing but the bridge and
 * does no other work.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;

import com.norberex.app.ui.NotificationActivity;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class OpenNotifications extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public OpenNotifications(WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new OpenNotifications(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create ignores the scope value and copies only the bridge into a fresh instance bound to
        // the given continuation, after which the body runs straight through because it never
        // suspends.
        OpenNotifications openNotifications = (OpenNotifications) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        openNotifications.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // The bridge's activity serves as the Context, so starting the screen needs no new-task
        // flag.
        Context context = this.bridge.activity;
        context.startActivity(new Intent(context, NotificationActivity.class));
        return Unit.INSTANCE;
    }
}
