package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A virtual view's node being filled by a VirtualViewHelper: androidx's AccessibilityNodeInfoCompat
 * with the platform node at hand as info.
 */
public final class NodeInfo extends AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        // The compat wrapper and info hold the same platform node, so edits through either show in
        // both.
        super(info);
        this.info = info;
    }
}
