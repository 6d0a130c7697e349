/*
 * Lazily yields every descendant of the root group, depth-first: each child, then its whole
 * subtree through a nested walker, then the next sibling; the root itself is excluded.
 */
package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Liste tous les descendants d'un [ViewGroup] en profondeur.
 */
class ChildViewWalker(private val rootGroup: ViewGroup) {

    fun walk(): Sequence<View> = sequence {
        for (i in 0 until rootGroup.childCount) {
            val child = rootGroup.getChildAt(i)
            yield(child)
            if (child is ViewGroup) {
                yieldAll(ChildViewWalker(child).walk())
            }
        }
    }
}
