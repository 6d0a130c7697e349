// Stand-in for Material's navigation menu row, which is not used here: only the member the
// app's helpers read, on a plain FrameLayout.
package com.google.android.material.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Navigation menu row; I tells whether its item is checkable.
 */
public class NavigationMenuItemView extends FrameLayout {
    public boolean I;

    public NavigationMenuItemView(Context context) {
        super(context);
    }
}
