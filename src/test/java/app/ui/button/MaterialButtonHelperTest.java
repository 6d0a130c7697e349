/*
 * Checks how MaterialButtonHelper builds a button background: a ripple whose first layer is an
 * inset drawable around two shape layers, with a separate ripple mask. It also checks how later
 * shape, tint and padding changes reach those drawables. The helper is built from a button themed
 * with the app theme and a shape model with four 4f corners, and no background drawable exists
 * until updateBackground runs.
 */
package app.ui.button;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.view.ContextThemeWrapper;
import com.google.android.material.button.MaterialButton;
import com.norberex.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import shape.*;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {
    MaterialButton button = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    FixedCorner c = new FixedCorner(4f);
    MaterialButtonHelper helper = new MaterialButtonHelper(button, new ShapeModel(new ShapeCorners(c, c, c, c)));

    /**
     * Reads the padding of the ripple's inset layer, which reports the top and bottom insets the
     * helper applied.
     */
    Rect insets() {
        Rect r = new Rect();
        helper.rippleDrawable.getDrawable(0).getPadding(r);
        return r;
    }

    @Test
    public void backgroundIsRippleOverInsetLayers() {
        // Before updateBackground has run there is no shape drawable, so the getter returns null.
        assertNull(helper.getShapeDrawable(false));
        helper.insetTop = 6;
        helper.rippleColor = ColorStateList.valueOf(0xFF0000FF);
        helper.updateBackground();
        assertSame(helper.rippleDrawable, button.getBackground());
        assertEquals(new Rect(0, 6, 0, 0), insets());
        var layers = (LayerDrawable) ((InsetDrawable) helper.rippleDrawable.getDrawable(0)).getDrawable();
        // Layer 0 is the drawable returned for true and layer 1 the one returned for false; the
        // ripple mask is kept apart as the button background.
        assertSame(layers.getDrawable(0), helper.getShapeDrawable(true));
        assertSame(layers.getDrawable(1), helper.getShapeDrawable(false));
        assertSame(helper.rippleMask, helper.getButtonBackground());
        assertSame(helper.rippleColor, helper.getShapeDrawable(false).drawableState.fillColor);
        // Without a checked overlay, the layer returned for true is filled with color 0, which is
        // fully transparent.
        assertEquals(0, helper.getShapeDrawable(true).drawableState.fillColor.getDefaultColor());
    }

    @Test
    public void shapeTintAndPaddingFollowHelper() {
        helper.updateStrokeTint();
        helper.updateBackground();
        var model = new ShapeModel(new ShapeCorners(ShapeCorners.ZERO, c, new FixedCorner(3f), c));
        helper.updateShapeAppearance(model);
        assertSame(model, helper.getShapeDrawable(false).shapeModel);
        assertSame(model, helper.rippleMask.shapeModel);
        assertEquals(3f, model.corners.topRight.getCornerSize(null), 0f);

        helper.hasCheckedOverlay = true;
        helper.rippleColor = ColorStateList.valueOf(0xFF00FF00);
        helper.updateStrokeTint();
        assertSame(helper.rippleColor, helper.getShapeDrawable(false).drawableState.fillColor);
        // With hasCheckedOverlay set, updateStrokeTint gives the layer returned for true a
        // translucent fill instead of transparent.
        assertEquals(0x331565C0, helper.getShapeDrawable(true).drawableState.fillColor.getDefaultColor());

        button.setPadding(0, 12, 0, 8);
        // Worked numbers: top padding 12 plus inset 10 gives 22, bottom padding 8 plus inset 4
        // gives 12, and the inset layer now pads by 10 at the top and 4 at the bottom.
        helper.updatePadding(10, 4);
        assertEquals(22, button.getPaddingTop());
        assertEquals(12, button.getPaddingBottom());
        assertEquals(new Rect(0, 10, 0, 4), insets());
        Drawable built = helper.rippleDrawable;
        // With backgroundApplied true, updatePadding(0, 0) keeps the same ripple drawable and only
        // moves the padding: top goes from 22 back to 12 as the 10 inset is removed.
        helper.backgroundApplied = true;
        helper.updatePadding(0, 0);
        assertSame(built, helper.rippleDrawable);
        assertEquals(12, button.getPaddingTop());
    }
}
