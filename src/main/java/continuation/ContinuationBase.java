package continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Kotlin's continuation of a suspend function, for the state machines written in Java.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    /**
     * completion is resumed with the result once the state machine finishes.
     */
    public ContinuationBase(Continuation completion) {
        super(completion);
    }
}
