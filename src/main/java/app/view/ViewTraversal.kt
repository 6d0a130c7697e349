package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Parcourt une arborescence de vues, en commençant par la vue elle-même.
 * S'appuie sur [ChildViewWalker] pour la récursion.
 */
class ViewTraversal(private val view: View) {

    /**
     * Yields the view itself first, then its descendants in pre-order. A plain view yields only
     * itself.
     */
    fun walk(): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(ChildViewWalker(view).walk())
        }
    }
}
