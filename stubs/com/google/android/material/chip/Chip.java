// Stand-in for Material's chip, which is not used here: only the members the app's chip helpers
// use, on a plain CheckBox.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import chip.ChipDrawable;

/**
 * Chip with its background drawable p, close-icon click listener s and checked-change listener t.
 */
public class Chip extends CheckBox {
    // Bounds given to the chip body's virtual node: none, the host node covers it.
    public static final Rect H = new Rect();

    public ChipDrawable p;
    public View.OnClickListener s;
    public CompoundButton.OnCheckedChangeListener t;
    public CharSequence closeIconContentDescription;

    public Chip(Context context) {
        super(context);
    }

    // The close icon takes the square at the chip's end.
    public static Rect a(Chip chip) {
        return new Rect(chip.getWidth() - chip.getHeight(), 0, chip.getWidth(), chip.getHeight());
    }

    // Whether the close icon shows.
    public boolean c() {
        return this.p != null && this.p.closeIconVisible;
    }

    public CharSequence getCloseIconContentDescription() {
        return this.closeIconContentDescription;
    }
}
