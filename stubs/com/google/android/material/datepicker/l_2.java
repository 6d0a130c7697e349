// Stand-in for a part of Material's date picker, which is not used here: only the member the
// app's click listener calls.
package com.google.android.material.datepicker;

import android.content.Context;

/**
 * Date picker dialog; B() gives the context it is shown in.
 */
public class l_2 {
    public final Context context;

    public l_2(Context context) {
        this.context = context;
    }

    public Context B() {
        return this.context;
    }
}
