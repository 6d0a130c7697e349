/*
 * Orders MaterialButtons of one toggle group by field z, then by pressed state, then by position
 * among the group's children. Boolean ordering puts false before true, so buttons with z false
 * that are not pressed come first.
 */
package app.ui.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.toggleGroup = materialButtonToggleGroup;
    }

    @Override
    public final int compare(Object first, Object second) {
        MaterialButton materialButton = (MaterialButton) first;
        MaterialButton materialButton2 = (MaterialButton) second;
        int iCompareTo = Boolean.valueOf(materialButton.z).compareTo(Boolean.valueOf(materialButton2.z));
        if (iCompareTo == 0) {
            iCompareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
            if (iCompareTo == 0) {

                ViewGroup viewGroup = this.toggleGroup;
                // Final tie-break by child index. For example, equal buttons at indices 3 and 1
                // compare as positive, so index 1 sorts first. A button not in the group gets -1
                // from indexOfChild.
                return Integer.valueOf(viewGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(viewGroup.indexOfChild(materialButton2)));
            }
        }
        return iCompareTo;
    }
}
