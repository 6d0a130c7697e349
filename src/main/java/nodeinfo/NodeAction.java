/*
 * Exposes the androidx click action as CLICK for code that fills NodeInfo actions.
 */
package nodeinfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

/**
 * Actions a NodeInfo can offer.
 */
public final class NodeAction {
    public static final AccessibilityActionCompat CLICK = AccessibilityActionCompat.ACTION_CLICK;

    private NodeAction() {
    }
}
