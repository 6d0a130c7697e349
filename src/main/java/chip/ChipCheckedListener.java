/*
 * Relays checked-state changes from a CompoundButton to the OnCheckedChangeListener held in the
 * chip's field t.
 */
package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    // Forwards the change to the chip's own listener, if one is set
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The field is read on each change, so a listener set or cleared after construction takes
        // effect. A null listener means the change is dropped.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.chip.t;
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
    }
}
