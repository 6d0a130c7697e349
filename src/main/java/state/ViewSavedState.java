package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a view that keeps its superclass's state first. androidx's AbsSavedState reads and
 * writes it; subclasses add their own values after it.
 */
public abstract class ViewSavedState extends AbsSavedState {
    public ViewSavedState(Parcelable superState) {
        // androidx's AbsSavedState throws IllegalArgumentException for a null superState.
        super(superState);
    }

    public ViewSavedState(Parcel source, ClassLoader classLoader) {
        // Reads the superclass's state first, so subclasses read their own values after this.
        super(source, classLoader);
    }
}
