package coroutine;

/**
 * Key under which an element of type E is stored in a context. Keys are compared with equals.
 */
public interface ContextKey<E extends Element> {
}
