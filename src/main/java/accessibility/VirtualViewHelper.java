package accessibility;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.ArrayList;
import java.util.List;

import nodeinfo.NodeInfo;

/**
 * Accessibility for a view drawn as several parts (virtual views). Subclasses list the part ids
 * and fill each part's node; androidx's ExploreByTouchHelper does the rest.
 */
public abstract class VirtualViewHelper extends ExploreByTouchHelper {
    private final View host;

    public VirtualViewHelper(View host) {
        super(host);
        this.host = host;
    }

    /**
     * Only Integer ids may be added, because getVirtualViewAt casts each element to Integer. The
     * list is rebuilt on every lookup.
     */
    public abstract void collectVirtualViewIds(ArrayList ids);

    public abstract void populateVirtualNode(int virtualViewId, NodeInfo nodeInfo);

    @Override
    protected final void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        ArrayList ids = new ArrayList();
        collectVirtualViewIds(ids);
        virtualViewIds.addAll(ids);
    }

    @Override
    protected final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        // The part's node is filled in place through the platform node that node wraps.
        populateVirtualNode(virtualViewId, new NodeInfo(node.unwrap()));
    }

    // The last listed part whose bounds hold the point wins, so a part drawn over another is
    // found; a point on no part gives INVALID_ID and stays with the host.
    @Override
    protected final int getVirtualViewAt(float x, float y) {
        ArrayList ids = new ArrayList();
        collectVirtualViewIds(ids);
        int found = INVALID_ID;
        Rect bounds = new Rect();
        for (Object id : ids) {
            // Each part gets a fresh node with empty bounds. A part whose populateVirtualNode sets
            // no bounds can never contain the point.
            NodeInfo nodeInfo = new NodeInfo(AccessibilityNodeInfoCompat.obtain().unwrap());
            populateVirtualNode((Integer) id, nodeInfo);
            nodeInfo.getBoundsInParent(bounds);
            // The casts truncate, so a touch at x = 10.9 is tested as 10.
            if (bounds.contains((int) x, (int) y)) found = (Integer) id;
        }
        return found;
    }

    // A click on any part is a click on the host view.
    @Override
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        return action == AccessibilityNodeInfoCompat.ACTION_CLICK && this.host.performClick();
    }
}
