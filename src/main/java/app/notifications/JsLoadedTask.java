/*
 * Coroutine body that runs when the web page reports its script loaded. If a user id is stored and
 * a token is stored too, it launches a token registration on the main dispatcher. It then pushes
 * any positive stored badge count to the bridge's notifications object. invoke builds a fresh
 * instance through create and calls invokeSuspend directly, so everything but the launched
 * registration happens during that call.
 */
package app.notifications;

import android.util.Log;

import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import logging.ErrorLogger;
import managers.AppPreferences;
import results.ResultChecks;
import kotlin.Unit;

/**
 * Handles JS loaded event - syncs token if user logged in and restores the badge count
 */
public final class JsLoadedTask extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public JsLoadedTask(WebAppInterface webAppInterface, Continuation continuation) {
        super(2, continuation);
        this.bridge = webAppInterface;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new JsLoadedTask(this.bridge, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String signedInUserId = "";
        WebAppInterface webAppInterface = this.bridge;
        AppPreferences appPreferences = webAppInterface.preferences;
        // Placed before the try block, so a failed incoming result is thrown to the caller instead
        // of being logged.
        ResultChecks.throwOnFailure(result);
        try {
            String storedUserId = appPreferences.sharedPreferences.getString("user_id", "");
            if (storedUserId != null) {
                signedInUserId = storedUserId;
            }
            // A missing key and an empty value both end up as "", so only a non-empty id counts as
            // signed in.
            boolean hasUserId = signedInUserId.length() != 0;
            if (hasUserId) {
                Log.d("WebAppInterface", "Utilisateur connecté (" + signedInUserId + "), synchronisation en cours...");
                String storedToken = appPreferences.sharedPreferences.getString("firebase_token", "");
                if (storedToken == null) {
                    storedToken = "";
                }
                if (storedToken.length() > 0) {
                    Log.d("WebAppInterface", "Token Firebase trouvé, vérification d'enregistrement...");
                    // Copies into effectively final locals, which the lambda below needs in order
                    // to capture them.
                    String userId = signedInUserId, token = storedToken;
                    // The registration is launched in a new main-dispatcher scope and is not
                    // awaited here, so this method goes on to the badge step at once.
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), (scope, c) -> new TokenRegistrationTask(webAppInterface.notifications, userId, token).register((Continuation) c));
                }
            }
            // The badge is restored even when no user is signed in; a count of 0 or below sends no
            // update.
            int badgeCount = appPreferences.sharedPreferences.getInt("notification_badge_count", 0);
            if (badgeCount > 0) {
                webAppInterface.notifications.updateBadgeCount(badgeCount);
            }
        } catch (Exception e) {
            // Any exception is logged with a prefix and swallowed, so the task still completes
            // with Unit.
            ErrorLogger.logError(e, new StringBuilder("Erreur dans jsLoaded: "), "WebAppInterface");
        }
        return Unit.INSTANCE;
    }

    /**
     * The result of invokeSuspend is ignored; Unit is always returned.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        JsLoadedTask jsLoaded = (JsLoadedTask) create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        jsLoaded.invokeSuspend(unit);
        return unit;
    }
}
