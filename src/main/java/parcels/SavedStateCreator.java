package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.button.CheckedSavedState;

/**
 * Creator of the saved view states, picked by kind. 2 is CheckedSavedState, the only kind there is
 * so far.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // Every kind yields a CheckedSavedState, with the loader handed on.
        return new CheckedSavedState(parcel, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // No loader is at hand here, so null goes in its place.
        return new CheckedSavedState(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // Elements start null; the caller fills them.
        return new CheckedSavedState[size];
    }
}
