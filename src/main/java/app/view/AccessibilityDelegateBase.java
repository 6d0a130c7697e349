package app.view;

import accessibility.NodeInfoWrapper;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility delegate on androidx's AccessibilityDelegateCompat that hands the node on as a
 * NodeInfoWrapper. originalDelegate is the platform's plain delegate: it lets the view fill the
 * node itself.
 */
public class AccessibilityDelegateBase extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Final, so every node goes through the NodeInfoWrapper overload. Subclasses override that
        // overload instead.
        onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info.unwrap()));
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // An override that skips super gets a node without the view's own contents.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }
}
