/*
 * A keyed collection of context elements. It supports lookup by key, folding over its elements,
 * removing a key, and combining with another context.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Element get(ContextKey contextKey);

    Object fold(Object obj, Function2 operation);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
