/*
 * Shows a caller-supplied message as a short Toast attached to the bridge's activity.
 */
package app.notifications;

import android.widget.Toast;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class ShowToast extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    public final String $message;

    public ShowToast(WebAppInterface bridge, Continuation continuation, String str) {
        super(2, continuation);
        this.bridge = bridge;
        this.$message = str;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowToast(this.bridge, continuation, this.$message);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create copies the message into the new instance, so the text shown is the one given to
        // the constructor.
        ShowToast showToast = (ShowToast) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        showToast.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // Toast.makeText needs a thread with a Looper, usually the main thread, so the dispatcher
        // that launches this body decides whether the call succeeds.
        Toast.makeText(this.bridge.activity, this.$message, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
