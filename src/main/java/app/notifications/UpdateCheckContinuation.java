/*
 * Continuation object that holds the resumed result and saved locals of
 * UpdateChecker.checkForUpdate, and re-enters that method when resumed.
 */
package app.notifications;

import continuation.ContinuationBase;

/**
 * Continuation state machine for checkForUpdate
 */
public final class UpdateCheckContinuation extends ContinuationBase {
    public final UpdateChecker owner;

    public Object result;

    public int continuationState;

    public UpdateChecker checkerRef;

    public String currentVersion;

    public String downloadUrl;

    public UpdateCheckContinuation(UpdateChecker updateChecker, ContinuationBase completion) {
        super(completion);
        this.owner = updateChecker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits that hold the resume point, the usual
        // Kotlin marker of a resumed call.
        this.continuationState |= Integer.MIN_VALUE;
        return this.owner.checkForUpdate(this);
    }
}
