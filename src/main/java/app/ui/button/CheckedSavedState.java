/*
 * Saved view state that adds one boolean, checked, written as an int after the parent's data and
 * read back in the same order.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.SavedStateCreator;
import state.ViewSavedState;

/*
Utilise Parcelable pour garder l'état coché de la case.
 */
public final class CheckedSavedState extends ViewSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(2);
    public boolean checked;

    public CheckedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        // Any value other than 1 reads as false. The read must follow the parent's data, matching
        // the write order in writeToParcel.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Constructor used when saving; checked starts false until the caller sets it.
     */
    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
