/*
 * Exposes a chip to accessibility services as virtual views. collectVirtualViewIds lists the ids,
 * and populateVirtualNode fills in a node for a given id. Id 0 is always listed. Id 1 is listed
 * only when chip.c() is true, p is non-null with closeIconVisible set, and s is non-null.
 */
package chip;

import accessibility.VirtualViewHelper;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfo;
import com.norberex.app.R;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * chip is what the nodes describe. hostView goes to the base helper, and the two can be the
     * same object.
     */
    public ChipAccessibilityHelper(Chip chip, Chip hostView) {
        super(hostView);
        this.chip = chip;
    }

    // Virtual view 0 is the chip itself, 1 its close icon
    @Override
    public final void collectVirtualViewIds(ArrayList arrayList) {
        arrayList.add(0);
        Chip chip = this.chip;
        if (chip.c() && chip.p != null && chip.p.closeIconVisible && chip.s != null) {
            arrayList.add(1);
        }
    }

    @Override
    public final void populateVirtualNode(int virtualViewId, NodeInfo nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        // Every id other than 1 gets an empty description and the bounds held in Chip.H.
        if (virtualViewId != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.H);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            // When there is no explicit close-icon description, one is built from the
            // chip_close_icon_description string. The chip text is inserted, or "" when the text
            // is empty, and the result is trimmed.
            accessibilityNodeInfo.setContentDescription(chip.getContext().getString(R.string.chip_close_icon_description, TextUtils.isEmpty(text) ? "" : text).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
        // Only the close-icon node gets a click action, and its enabled state follows the chip's.
        nodeInfo.addAction(NodeAction.CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }
}
