/*
 * Accessibility delegate whose behavior is picked by the integer type. Type 0 reports a
 * MaterialButton's position inside a MaterialButtonToggleGroup as collection item info. Type 1
 * copies two fields of a CheckableImageButton into checkable and checked. Type 2 sets checkable
 * from a NavigationMenuItemView field, and any other value sets a content description from a k_2
 * target. Each node-info branch first lets originalDelegate fill in the default info and then
 * adjusts it. target must have the class that matches type, since each branch casts it.
 */
package app.ui.button;

import accessibility.NodeInfoWrapper;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.view.AccessibilityDelegateBase;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.norberex.app.R;

public final class ButtonAccessibilityDelegate extends AccessibilityDelegateBase {
    /**
     * Picks the branch in both callbacks; values other than 0, 1 and 2 take the default case.
     */
    public final int type;
    /**
     * Read by the chosen branch; a runtime class that does not match type makes the cast throw
     * ClassCastException.
     */
    public final Object target;

    public ButtonAccessibilityDelegate(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Only type 1 adds anything to events: the checked flag is copied from field o of the
        // CheckableImageButton.
        switch (this.type) {
            case 1:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).o);
                break;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfoWrapper) {
        Object obj = this.target;
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;
        switch (this.type) {
            case 0:
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoWrapper.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                // Position among the visible buttons that precede this one
                int index;
                if (view instanceof MaterialButton) {
                    index = 0;
                    // Walks the children in order until it meets view, counting earlier
                    // MaterialButtons for which c(child) is true. For example, children A, B
                    // failing c, and C, with view C, give index 1.
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            // Describes the item as row 0 of a one-row layout, with index as the
                            // column, spans of 1 and no heading. Field z of the button goes in as
                            // the selected flag.
                            accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton) view).z));
                            return;
                        }
                        if (materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton && materialButtonToggleGroup.c(child)) {
                            index++;
                        }
                    }
                }
                // Reached when view is not a MaterialButton or is not among the group's children;
                // the column index is then -1.
                index = -1;
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton) view).z));
                return;
            case 1:
                AccessibilityNodeInfo accessibilityNodeInfo2 = nodeInfoWrapper.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo2);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Checkable comes from field p and checked from field o, so the node reports both
                // as the button holds them.
                accessibilityNodeInfo2.setCheckable(checkableImageButton.p);
                accessibilityNodeInfo2.setChecked(checkableImageButton.o);
                return;
            case 2:
                AccessibilityNodeInfo accessibilityNodeInfo3 = nodeInfoWrapper.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo3);

                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) obj;
                if (!navigationMenuItemView.I) {
                    accessibilityNodeInfo3.setCheckable(false);
                    break;
                } else {
                    accessibilityNodeInfo3.setCheckable(true);
                    break;
                }
            default:
                // Unlike the other branches, this one passes the wrapper's node info to
                // originalDelegate and then writes through the wrapper's setContentDescription.
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoWrapper.nodeInfo);
                k_2 calendar = (k_2) obj;
                // The description switches between two string resources depending on whether n0
                // is visible.
                if (calendar.n0.getVisibility() == View.VISIBLE) {
                    nodeInfoWrapper.setContentDescription(calendar.w().getResources().getString(R.string.year_selection_description));
                } else {
                    nodeInfoWrapper.setContentDescription(calendar.w().getResources().getString(R.string.day_selection_description));
                }
                break;
        }
    }
}
