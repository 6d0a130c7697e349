/*
 * Base class for a coroutine-context element that is itself a single-entry context under a fixed
 * key. get returns this only for an equal key, and fold applies the operation once to this
 * element. minusKey and plus are delegated to ContextOps.
 */
package coroutine;

import app.notification.ContextOps;
import kotlin.jvm.functions.Function2;
import reflect.support.DebugLog;

public abstract class AbstractElement implements Element {
    public final ContextKey key;

    @Override // coroutine.CoroutineContext
    public CoroutineContext minusKey(ContextKey contextKey) {
        return ContextOps.removeKey(this, contextKey);
    }

    public AbstractElement(ContextKey key) {
        this.key = key;
    }

    @Override // coroutine.Element
    public final ContextKey getKey() {
        return this.key;
    }

    @Override // coroutine.CoroutineContext
    public final Object fold(Object obj, Function2 operation) {
        // Folding a single element is a single call. For example, fold("",
        // ContextFold.stringConcat) returns this element's toString().
        return operation.invoke(obj, this);
    }

    @Override // coroutine.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ContextOps.plusContext(this, coroutineContext);
    }

    @Override // coroutine.CoroutineContext
    public Element get(ContextKey contextKey) {
        // A null key throws NullPointerException here instead of being compared.
        contextKey.getClass();
        if (DebugLog.areEqual(getKey(), contextKey)) {
            return this;
        }
        return null;
    }
}
