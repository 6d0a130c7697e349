/*
 * Builds a context as a left-leaning chain in which each node pairs one element with a left
 * context. The left context is either another CombinedContext or a single end piece. Lookups, size
 * and containment walk leftward from the newest element in loops, while fold recurses so that the
 * leftmost part is processed first. Equality compares the number of elements and whether each
 * element is present, ignoring chain order.
 */
package coroutine

import java.io.Serializable

class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun get(key: ContextKey<*>): Element? {
        var current: CombinedContext = this
        while (true) {
            current.element[key]?.let {
                return it
            }
            val next = current.left
            // Once left is not a combined node it is the chain's end, and its own get finishes the
            // search.
            if (next !is CombinedContext) return next[key]
            current = next
        }
    }
    override fun fold(
        initial: Any?,
        operation: Function2<*, *, *>
    ): Any? =
        (operation as (Any?, Element) -> Any?)(left.fold(initial, operation), element)
    /**
     * If this node's element matches, dropping it leaves just left. An unchanged left reuses this
     * node, and a left reduced to empty leaves the lone element.
     */
    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext.EMPTY -> element
            else -> CombinedContext(element, newLeft)
        }
    }
    override fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext.EMPTY) return this
        // Folds the incoming context into this one, starting from this as the accumulator.
        return context.fold(this, ContextFold.contextMerge) as CoroutineContext
    }

    // Number of elements in the chain; a combined context always holds at least two.
    private fun size(): Int {
        var current = this
        // The count starts at 2 because a node has an element plus its left end. For example,
        // CombinedContext(C, CombinedContext(B, A)) adds one for the inner node, giving 3.
        var size = 2
        while (true) {
            current = current.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean =
        get(element.key) == element

    // True when every element of the given chain is present in this context.
    private fun containsAll(context: CombinedContext): Boolean {
        var current = context
        while (true) {
            if (!contains(current.element)) return false
            val next = current.left
            // The chain's final left end is treated as an Element.
            if (next !is CombinedContext) return contains(next as Element)
            current = next
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext &&
        other.size() == size() && other.containsAll(this)
    /**
     * The hash is the sum of the element's hash and the left context's hash.
     */
    override fun hashCode(): Int =
        element.hashCode() + left.hashCode()
    override fun toString(): String =
        "[${fold("", ContextFold.stringConcat)}]"
}
