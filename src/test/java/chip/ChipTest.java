/*
 * Exercises the chip's accessibility node provider for the close icon, its outline provider and
 * its typeface callbacks, using a Chip whose background is a ChipDrawable with four zero corners.
 * setUp gives the chip text, lays it out at 200 by 50 pixels and installs ChipCheckedListener
 * before each test. This gives node bounds and listener calls a known size and state to work from.
 */
package chip;

import static app.ui.button.ShapeCorners.ZERO;
import static org.junit.Assert.*;

import android.graphics.*;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.*;
import com.google.android.material.chip.Chip;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import shape.ShapeModel;
import text.TextHelper;

@RunWith(RobolectricTestRunner.class)
public class ChipTest {
    Chip chip = new Chip(RuntimeEnvironment.getApplication());
    ChipDrawable drawable = new ChipDrawable(new ShapeModel(new app.ui.button.ShapeCorners(ZERO, ZERO, ZERO, ZERO)));

    @Before
    public void setUp() {
        chip.setBackground(drawable);
        chip.setText("Tag");
        chip.layout(0, 0, 200, 50);
        chip.setOnCheckedChangeListener(new ChipCheckedListener(chip));
    }

    @Test
    public void closeIconNodeClicksTheChip() {
        var helper = new ChipAccessibilityHelper(chip, chip);
        ViewCompat.setAccessibilityDelegate(chip, helper);
        var provider = helper.getAccessibilityNodeProvider(chip);
        // Before p, closeIconVisible and s are set, the host node (-1) is expected to have one
        // child; once they are set the count becomes two.
        assertEquals(1, provider.createAccessibilityNodeInfo(-1).getChildCount());
        chip.p = drawable;
        drawable.closeIconVisible = true;
        chip.s = v -> { };
        assertEquals(2, provider.createAccessibilityNodeInfo(-1).getChildCount());

        var close = provider.createAccessibilityNodeInfo(1);
        assertEquals("Supprimer Tag", close.getContentDescription());
        Rect bounds = new Rect();
        close.getBoundsInParent(bounds);
        // The close icon node is expected to cover the right 50 pixels of the 200-pixel-wide chip,
        // at full height.
        assertEquals(new Rect(150, 0, 200, 50), bounds);
        assertEquals(AccessibilityNodeInfoCompat.ACTION_CLICK, close.getActions() & AccessibilityNodeInfoCompat.ACTION_CLICK);
        chip.setText("");
        // With empty chip text the description is just the verb; a set closeIconContentDescription
        // replaces it entirely.
        assertEquals("Supprimer", provider.createAccessibilityNodeInfo(1).getContentDescription());
        chip.closeIconContentDescription = "Retirer";
        assertEquals("Retirer", provider.createAccessibilityNodeInfo(1).getContentDescription());

        var changes = new ArrayList<Boolean>();
        chip.t = (button, checked) -> changes.add(checked);
        // A click on virtual view 1 is expected to reach t once, with true.
        provider.performAction(1, AccessibilityNodeInfoCompat.ACTION_CLICK, null);
        assertEquals(List.of(true), changes);
    }

    @Test
    public void outlineAndTypefaceFollowDrawable() {
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        // Without p set the outline is expected to stay at alpha 0.
        assertEquals(0f, outline.getAlpha(), 0f);
        chip.p = drawable;
        drawable.setBounds(0, 0, 200, 50);
        new ChipOutlineProvider(chip).getOutline(chip, outline = new Outline());
        assertFalse(outline.isEmpty());

        drawable.text = "Nouveau";
        // Kind 0 with the chip as target is expected to copy the drawable's text into the chip.
        new ChipTypefaceCallback(0, chip).onFontRetrieved(Typeface.DEFAULT);
        assertEquals("Nouveau", chip.getText().toString());

        TextHelper text = new TextHelper(drawable);
        var callback = new ChipTypefaceCallback(1, text);
        text.widthDirty = false;
        // Laying out again clears any pending layout request, so isLayoutRequested afterwards
        // reflects only the callback.
        chip.layout(0, 0, 200, 50);
        // The two-argument call with true leaves the width clean and requests no layout; the
        // one-argument call and a failed retrieval both mark the width dirty and request layout.
        callback.onFontRetrieved(Typeface.DEFAULT, true);
        assertFalse(text.widthDirty || chip.isLayoutRequested());
        callback.onFontRetrieved(Typeface.DEFAULT);
        assertTrue(text.widthDirty && chip.isLayoutRequested());
        text.widthDirty = false;
        chip.layout(0, 0, 200, 50);
        callback.onFontRetrievalFailed(1);
        assertTrue(text.widthDirty && chip.isLayoutRequested());
    }
}
