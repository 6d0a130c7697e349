package app.view;

import java.util.WeakHashMap;

/**
 * Values kept per view by the view helpers. Keys are held weakly, so a view that is gone drops
 * its entry.
 */
public final class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewSupport() {
    }
}
