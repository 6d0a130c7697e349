/*
 * Coroutine body that calls UpdateChecker.fetchUpdateInfo for the current version with 10000 as
 * the second argument. On any exception it retries once with 20000 and returns whichever call
 * succeeds. A second failure is logged and thrown to the caller.
 */
package app.notifications;

import android.util.Log;

import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import logging.ErrorLogger;
import results.ResultChecks;
import kotlin.Unit;

/**
 * Fetches update info with retry logic
 */
public final class UpdateFetcher extends SuspendLambda implements Function2 {

    public final UpdateChecker checker;
    public final String currentVersion;

    public UpdateFetcher(UpdateChecker updateChecker, String currentVersion, Continuation continuation) {
        super(2, continuation);
        this.checker = updateChecker;
        this.currentVersion = currentVersion;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new UpdateFetcher(this.checker, this.currentVersion, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed prior result is thrown before any fetch attempt.
        ResultChecks.throwOnFailure(result);
        try {
            return UpdateChecker.fetchUpdateInfo(this.currentVersion, 10000);
        } catch (Exception e) {
            // Only the message of the first error is logged, as a warning; its stack trace is
            // dropped.
            Log.w("UpdateChecker", "Premier essai échoué: " + e.getMessage() + ", tentative avec timeout augmenté");
            try {
                return UpdateChecker.fetchUpdateInfo(this.currentVersion, 20000);
            } catch (Exception e2) {
                // The second error gets the full log entry and is rethrown, so the caller sees
                // only this error and never the first.
                ErrorLogger.logError(e2, new StringBuilder("Second essai échoué: "), "UpdateChecker");
                throw e2;
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        UpdateFetcher updateFetcher = (UpdateFetcher) create((Continuation) completion, coroutineScope);
        // The fetched value from invokeSuspend is returned straight to the caller.
        return updateFetcher.invokeSuspend(Unit.INSTANCE);
    }
}
