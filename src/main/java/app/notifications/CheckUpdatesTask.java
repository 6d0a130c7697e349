/*
 * Runs as a coroutine: invoke makes a fresh task through create and starts invokeSuspend, which
 * builds an UpdateChecker on the bridge's activity and awaits checkForUpdate. A true result opens
 * the update dialog, and anything else shows a toast. The checker is held in a field so that a
 * call resumed after suspension still has it for the dialog.
 */
package app.notifications;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import coroutineimpl.SuspendLambda;
import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import results.ResultChecks;

/**
 * Coroutine body that checks for an update and offers it in a dialog, or says the app is up to date.
 */
public final class CheckUpdatesTask extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;
    /**
     * Position in the state machine; it is set to 1 before checkForUpdate is called, so a resume
     * after suspension skips the check.
     */
    public int label;
    public UpdateChecker checker;

    public CheckUpdatesTask(WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CheckUpdatesTask(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invocation gets its own task, so label and checker start fresh; the scope is passed
        // in but create does not keep it.
        CheckUpdatesTask checkUpdatesTask = (CheckUpdatesTask) create((Continuation) p2, (CoroutineScope) p1);
        return checkUpdatesTask.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Label 0 starts the check; label 1 resumes with its result after checkForUpdate suspended.
        if (this.label == 0) {
            ResultChecks.throwOnFailure(obj);
            this.checker = new UpdateChecker(this.bridge.activity);
            this.label = 1;
            // checkForUpdate either returns its result at once, or returns the suspended marker
            // and later resumes this task with the result.
            obj = this.checker.checkForUpdate(this);
            if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return obj;
            }
        } else {
            ResultChecks.throwOnFailure(obj);
        }
        if ((Boolean) obj) {
            showUpdateDialog(this.checker);
        } else {
            this.bridge.showToast("Votre application est à jour");
        }
        return Unit.INSTANCE;
    }

    /** A forced update can be neither ignored nor dismissed. */
    private void showUpdateDialog(UpdateChecker checker) {
        String description = checker.getUpdateDescription();
        // With a description, the message is "Version " plus latestVersion, a blank line, then the
        // description; without one, it is just "Version " plus latestVersion. The download button
        // launches OpenUrl on the main dispatcher.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.bridge.activity)
                .setTitle("Mise à jour disponible")
                .setMessage("Version " + checker.latestVersion + (description != null ? "\n\n" + description : ""))
                .setPositiveButton("Télécharger", (DialogInterface dialog, int which) -> CoroutineLauncher.launch(
                        CoroutineLauncher.createScope(AppDispatchers.Main), new OpenUrl(this.bridge, null, checker.getDownloadUrl())))
                .setCancelable(!checker.getForceUpdate());
        if (!checker.getForceUpdate()) {
            builder.setNegativeButton("Ignorer cette version", new IgnoreVersionClickListener(checker));
            builder.setNeutralButton("Plus tard", new NoOpClickListener());
        }
        builder.show();
    }
}
