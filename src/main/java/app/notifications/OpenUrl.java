/*
 * Opens a URL string in whatever app handles ACTION_VIEW for it, and falls back to a toast when no
 * app accepts the link.
 */
package app.notifications;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class OpenUrl extends SuspendLambda implements Function2 {
    public final String $url;
    public final WebAppInterface bridge;

    public OpenUrl(WebAppInterface bridge, Continuation continuation, String str) {
        super(2, continuation);
        this.bridge = bridge;
        this.$url = str;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new OpenUrl(this.bridge, continuation, this.$url);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The body runs synchronously inside invoke, and its return value is dropped in favour of
        // Unit.
        OpenUrl openUrl = (OpenUrl) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        openUrl.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // Uri.parse does not validate the string, so a malformed link or an unsupported scheme
        // surfaces only when startActivity finds no matching activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.$url));
        try {
            this.bridge.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.bridge.showToast("Impossible d'ouvrir le lien");
        }
        return Unit.INSTANCE;
    }
}
