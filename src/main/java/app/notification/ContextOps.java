package app.notification;

import coroutine.ContextFold;
import coroutine.ContextKey;
import coroutine.CoroutineContext;
import coroutine.Element;
import coroutine.EmptyCoroutineContext;

/**
 * minusKey and plus of a single element, shared by the element classes.
 */
public final class ContextOps {
    /**
     * Only static helpers, never instantiated.
     */
    private ContextOps() {
    }

    // Removing the element's own key leaves the empty context; any other key leaves it as is.
    public static CoroutineContext removeKey(Element element, ContextKey key) {
        return element.get(key) != null ? EmptyCoroutineContext.EMPTY : element;
    }

    // Each element of the added context is merged in, replacing one with the same key.
    public static CoroutineContext plusContext(Element element, CoroutineContext context) {
        // Adding the empty context returns this element itself, without folding.
        if (context == EmptyCoroutineContext.EMPTY) return element;
        return (CoroutineContext) context.fold(element, ContextFold.contextMerge);
    }
}
