package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A node being filled by an AccessibilityDelegateBase: androidx's AccessibilityNodeInfoCompat with
 * the platform node at hand as nodeInfo.
 */
public final class NodeInfoWrapper extends AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo nodeInfo;

    /**
     * Both objects wrap the same platform node, so anything set through the compat methods also
     * shows on nodeInfo.
     */
    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        super(nodeInfo);
        this.nodeInfo = nodeInfo;
    }
}
