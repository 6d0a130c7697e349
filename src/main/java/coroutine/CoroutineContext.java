package coroutine;

import functions.Func2;

/**
 * Keyed collection of elements. get returns null when the key is absent.
 */
public interface CoroutineContext {
    Element get(ContextKey contextKey);

    Object fold(Object obj, Func2 operation);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
