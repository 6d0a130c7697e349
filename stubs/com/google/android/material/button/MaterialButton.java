// Stand-in for Material's button, which is not used here: only the members the app's helpers
// call, on a plain Button.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * Button whose z flag tells whether it is checked.
 */
public class MaterialButton extends Button {
    public boolean z;

    public MaterialButton(Context context) {
        super(context);
    }

    // The background built by MaterialButtonHelper.
    public void setInternalBackground(Drawable background) {
        super.setBackground(background);
    }
}
