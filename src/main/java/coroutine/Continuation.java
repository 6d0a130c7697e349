/*
 * A coroutine's resumption point: it exposes its context, and resumeWith receives the result
 * value.
 */
package coroutine;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
