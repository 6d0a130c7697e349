package coroutineimpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;

/**
 * A suspend lambda for the task classes, which write create with the completion first. It stands on
 * Kotlin's ContinuationImpl like Kotlin's own SuspendLambda, but with raw function types, so that the
 * Java tasks can implement the raw Function2.
 */
public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase {
    private final int arity;

    /**
     * arity is the lambda's parameter count, reported through FunctionBase's getArity.
     */
    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    /**
     * Subclasses build the next state machine here, with the completion first.
     */
    public abstract Continuation create(Continuation completion, Object value);

    /**
     * Swaps Kotlin's (value, completion) order into the task's order. It is final, so only the
     * other create is written.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
