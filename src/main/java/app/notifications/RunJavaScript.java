/*
 * Builds a JavaScript call of the form function('argument') and posts a task carrying it to the
 * main activity's WebView. When the WebView is missing, it logs an error and runs nothing.
 * Exceptions thrown while reading the WebView or posting are logged with the activity's log tag
 * rather than rethrown.
 */
package app.notifications;

import android.util.Log;
import android.view.View;

import com.norberex.app.MainActivity;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import debug.DebugLog;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;
import logging.ErrorLogger;

public final class RunJavaScript extends SuspendLambda implements Function2 {
    public final String $function;
    public final String $argument;
    public final WebAppInterface bridge;

    public RunJavaScript(WebAppInterface bridge, Continuation continuation, String str, String str2) {
        super(2, continuation);
        this.$function = str;
        this.$argument = str2;
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new RunJavaScript(this.bridge, continuation, this.$function, this.$argument);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        RunJavaScript runJavaScript = (RunJavaScript) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        runJavaScript.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // Only the argument is escaped, and the function text is inserted as given. For example,
        // function "cb" with argument it's gives cb('it\'s').
        String script = this.$function + "('" + escapeJsString(this.$argument) + "')";
        MainActivity mainActivity = this.bridge.activity;
        String logTag = mainActivity.logTag;
        DebugLog.log("script", script);
        try {
            View view = mainActivity.webView;
            // View.post queues the task on the UI thread's message queue, so the script is never
            // handled on the calling thread.
            if (view != null) {
                view.post(new PageTimeoutTask(mainActivity, script, 1));
            } else {
                Log.e(logTag, "WebView non initialis\u00e9e, impossible d'ex\u00e9cuter JavaScript");
            }
        } catch (Exception e) {
            // Because the error is logged and not rethrown, invokeSuspend still returns Unit after
            // a failure.
            ErrorLogger.logError(e, new StringBuilder("Erreur lors de l'ex\u00e9cution JavaScript: "), logTag);
        }
        return Unit.INSTANCE;
    }

    /** Escapes a value so it stays inside a single-quoted JavaScript string literal. */
    private static String escapeJsString(String value) {
        // A null value returns the bare word null, which lands inside the quotes, so a null
        // argument with function cb produces cb('null').
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first; doing it after the quote step would double the
        // backslashes that step adds. U+2028 and U+2029 are escaped because older JavaScript
        // engines treat them as line terminators, which would end the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
