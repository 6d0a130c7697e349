/*
 * Opens the system share chooser with a plain-text message. The message is built from the text
 * and, when present, the url, and the subject goes in as EXTRA_SUBJECT.
 */
package app.notifications;

import android.content.Intent;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class ShareText extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    public final String subject;
    public final String url;
    public final String text;

    public ShareText(WebAppInterface bridge, String subject, String url, String text, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
        this.subject = subject;
        this.url = url;
        this.text = text;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // create passes the continuation last, following this class's constructor order rather
        // than the bridge-continuation order the other bodies here use.
        return new ShareText(this.bridge, this.subject, this.url, this.text, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ShareText shareText = (ShareText) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        shareText.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.subject);
        // If the text is null and a url is given, string concatenation turns the null into the
        // word null, as in "null\n\nB". With no url, a null text is passed through unchanged.
        String text = this.text;
        // The url is appended only when non-null and non-empty. Example: text "A", url "B" gives
        // "A\n\nB"; an empty url leaves "A".
        if (this.url != null && this.url.length() != 0) {
            text = text + "\n\n" + this.url;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the picker appear each time instead of reusing a remembered default
        // share target.
        this.bridge.activity.startActivity(Intent.createChooser(intent, "Partager via"));
        return Unit.INSTANCE;
    }
}
