/*
 * A singleton context with no elements. get finds nothing, fold returns the initial value
 * unchanged, minusKey returns the context itself, and plus returns the other context. A null key
 * or context is rejected through getClass(). ContextFold compares contexts against EMPTY by
 * identity, which is why readResolve matters.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext EMPTY = new EmptyCoroutineContext();

    @Override // coroutine.CoroutineContext
    public final CoroutineContext minusKey(ContextKey contextKey) {
        contextKey.getClass();
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is constant. equals is not overridden, so equality stays identity-based.
        return 0;
    }

    @Override // coroutine.CoroutineContext
    public final Object fold(Object obj, Function2 operation) {
        return obj;
    }

    @Override // coroutine.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        return coroutineContext;
    }

    @Override // coroutine.CoroutineContext
    public final Element get(ContextKey contextKey) {
        contextKey.getClass();
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    // Deserializing gives back the singleton, so identity checks against EMPTY still hold.
    private Object readResolve() {
        return EMPTY;
    }
}
