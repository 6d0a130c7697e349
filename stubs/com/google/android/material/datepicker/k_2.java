// Stand-in for a part of Material's date picker, which is not used here: only the members the
// app's helpers call.
package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;

/**
 * Date picker calendar; n0 is its day selector view, w() the context it is shown in.
 */
public class k_2 {
    public final View n0;

    public k_2(View n0) {
        this.n0 = n0;
    }

    public Context w() {
        return this.n0.getContext();
    }
}
