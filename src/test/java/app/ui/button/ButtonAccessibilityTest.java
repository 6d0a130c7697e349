/*
 * Checks the accessibility data that ButtonAccessibilityDelegate fills for each of its four kind
 * values, the order ButtonOrderComparator gives buttons in a toggle group, and that
 * CheckedSavedState keeps its flag and its superstate through a Parcel. The fields build one
 * context, one toggle group and three buttons, and each test adds them to the group itself. JUnit
 * creates a fresh instance for each test, so no test sees another's group.
 */
package app.ui.button;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.*;
import android.view.*;
import android.view.accessibility.*;
import androidx.core.view.ViewCompat;
import com.google.android.material.button.*;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ButtonAccessibilityTest {
    Context c = RuntimeEnvironment.getApplication();
    MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(c);
    MaterialButton a = new MaterialButton(c), b = new MaterialButton(c), checked = new MaterialButton(c);

    /**
     * Installs a delegate built from kind and target on the view, then asks the view for a node,
     * so every assertion reads what the delegate wrote while the node was created.
     */
    AccessibilityNodeInfo node(View view, int kind, Object target) {
        ViewCompat.setAccessibilityDelegate(view, new ButtonAccessibilityDelegate(kind, target));
        return view.createAccessibilityNodeInfo();
    }

    @Test
    public void delegateFillsNodeForEachKind() {
        for (View v : List.of(a, b, checked)) group.addView(v);
        // With b hidden, checked is expected at column 1 rather than 2: the visible buttons are a
        // at 0 and checked at 1.
        b.setVisibility(View.GONE);
        checked.z = true;
        var item = node(checked, 0, group).getCollectionItemInfo();
        assertEquals(1, item.getColumnIndex());
        assertTrue(item.isSelected());
        // A button that was never added to the group is expected to report column index -1.
        assertEquals(-1, node(new MaterialButton(c), 0, group).getCollectionItemInfo().getColumnIndex());

        var toggle = new CheckableImageButton(c);
        toggle.p = toggle.o = true;
        var info = node(toggle, 1, toggle);
        assertTrue(info.isCheckable() && info.isChecked());
        var event = AccessibilityEvent.obtain();
        toggle.onInitializeAccessibilityEvent(event);
        assertTrue(event.isChecked());

        var row = new NavigationMenuItemView(c);
        row.I = true;
        assertTrue(node(row, 2, row).isCheckable());
        row.I = false;
        assertFalse(node(row, 2, row).isCheckable());

        // The description is expected to follow the visibility of the view given to k_2: b still
        // GONE gives the day-selection text, and b VISIBLE gives the year-selection text.
        k_2 calendar = new k_2(b);
        assertEquals("Passer à la sélection du jour", node(a, 3, calendar).getContentDescription());
        b.setVisibility(View.VISIBLE);
        assertEquals("Passer à la sélection de l'année", node(a, 3, calendar).getContentDescription());
    }

    @Test
    public void buttonsOrderByCheckedThenPressedThenIndex() {
        var pressed = new MaterialButton(c);
        for (View v : List.of(checked, pressed, b, a)) group.addView(v);
        checked.z = true;
        pressed.setPressed(true);
        var buttons = Arrays.asList(checked, a, pressed, b);
        buttons.sort(new ButtonOrderComparator(group));
        // Expected order: b (group index 2) and a (index 3), neither pressed nor z set, come first
        // by index, then the pressed button, and checked last.
        assertEquals(List.of(b, a, pressed, checked), buttons);
    }

    @Test
    public void checkedStateSurvivesParcel() {
        Bundle saved = new Bundle();
        saved.putInt("k", 7);
        var state = new CheckedSavedState(saved);
        state.checked = true;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // Rewinds the parcel so the read starts at the data just written.
        parcel.setDataPosition(0);
        // readParcelable needs a class loader that can find CheckedSavedState, so the test class's
        // own loader is passed.
        CheckedSavedState back = parcel.readParcelable(getClass().getClassLoader());
        assertTrue(back.checked);
        assertEquals(7, ((Bundle) back.getSuperState()).getInt("k"));
    }
}
