// Stand-in for Material's toggle button group, which is not used here: only the members the
// app's helpers call, on a plain LinearLayout.
package com.google.android.material.button;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of MaterialButtons, laid out horizontally.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    public MaterialButtonToggleGroup(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    // Whether the child at this index is visible.
    public boolean c(int index) {
        return getChildAt(index).getVisibility() == View.VISIBLE;
    }
}
