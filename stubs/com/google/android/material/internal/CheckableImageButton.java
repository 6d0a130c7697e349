// Stand-in for Material's checkable image button, which is not used here: only the members the
// app's helpers read, on a plain ImageButton.
package com.google.android.material.internal;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Image button with a checked flag o and a checkable flag p.
 */
public class CheckableImageButton extends ImageButton {
    public boolean o;
    public boolean p;

    public CheckableImageButton(Context context) {
        super(context);
    }
}
