package app.notifications;

import android.content.Intent;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that shares plain text through a system chooser.
 */
public final class ShareText extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    public final String $subject;
    public final String $detail;
    public final String $text;

    public ShareText(WebAppInterface bridge, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
        this.$subject = str;
        this.$detail = str2;
        this.$text = str3;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShareText(this.bridge, this.$subject, this.$detail, this.$text, continuation);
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
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // A null subject is still put as an extra.
        intent.putExtra("android.intent.extra.SUBJECT", this.$subject);
        String str = this.$text;
        String str2 = this.$detail;
        // Detail is appended only when non-null and non-empty. Example: text "A", detail "B" gives
        // "A\n\nB"; empty detail leaves "A".
        if (str2 != null && str2.length() != 0) {
            str = str + "\n\n" + str2;
        }
        intent.putExtra("android.intent.extra.TEXT", str);
        // The chooser always asks the user instead of using a default share target.
        Intent createChooser = Intent.createChooser(intent, "Partager via");
        this.bridge.activity.startActivity(createChooser);
        return Unit.INSTANCE;
    }
}
