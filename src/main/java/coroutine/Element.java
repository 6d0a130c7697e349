package coroutine;

/**
 * One entry of a context, stored under its key. An element is itself a context holding only
 * itself.
 */
public interface Element extends CoroutineContext {
    /**
     * The key this element is found under. Two equal keys mean the same entry.
     */
    ContextKey getKey();
}
