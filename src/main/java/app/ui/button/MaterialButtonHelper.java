/*
 * Builds and updates a MaterialButton's background as a RippleDrawable over an InsetDrawable,
 * which wraps a two-layer LayerDrawable. Its shape, insets and fill colors follow fields the
 * caller sets. updateBackground creates the whole stack from the current fields. getShapeDrawable
 * and getButtonBackground read layers back out of rippleDrawable, so they return null until it is
 * built. updatePadding, updateShapeAppearance and updateStrokeTint change the existing layers in
 * place. rippleColor is used as the fill of the main layer, and strokeColor as the ripple color.
 */
package app.ui.button;

import app.view.PaddingSupport;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import drawables.DrawableTint;
import helpers.StreamUtils;
import ripple.RippleColors;
import shape.DrawableState;
import shape.ShapeBackground;
import shape.ShapeModel;
import shape.ShapeTarget;

import com.norberex.app.R;

/**
 * Helper for MaterialButton to handle background, shape appearance, and elevation overlay.
 */
public final class MaterialButtonHelper {
    public final MaterialButton button;
    /**
     * Shared by every ShapeBackground built here; updateShapeAppearance pushes a new one into the
     * existing layers.
     */
    public ShapeModel shapeAppearance;

    /**
     * Pixel insets given to the InsetDrawable when the background is built.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    /**
     * Passed to setStrokeWidth of the main layer in updateBackground.
     */
    public int checkedStrokeIndex;
    public int cornerSize;
    /**
     * Used as the interpolation value of both shape layers.
     */
    public int cornerRadius;

    public PorterDuff.Mode tintMode;


    public ColorStateList rippleColor;


    public ColorStateList strokeColor;



    /**
     * When true, the surface layer is filled with the theme color checkedOverlayColor; otherwise
     * it gets color 0.
     */
    public boolean hasCheckedOverlay = false;
    /**
     * When set, updatePadding only shifts padding and does not rebuild the background.
     */
    public boolean backgroundApplied = false;

    public boolean hasToggleGroup = false;
    public boolean isElevated;
    public boolean rippleEnabled = true;

    /**
     * Root of the layer stack; null until updateBackground runs.
     */
    public RippleDrawable rippleDrawable;

    public ShapeBackground rippleMask;

    public ColorStateList backgroundTintList;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeModel shapeAppearance) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearance;
    }

    public final ShapeTarget getButtonBackground() {
        // The stack from updateBackground holds content and mask, so layer 1, rippleMask, is what
        // comes back. Layer 2 is used only if more than two layers exist.
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (ShapeTarget) this.rippleDrawable.getDrawable(2);
            }
            return (ShapeTarget) this.rippleDrawable.getDrawable(1);
        }
        return null;
    }

    public final ShapeBackground getShapeDrawable(boolean surface) {
        // Layer 0 is the InsetDrawable, whose inner LayerDrawable holds the surface at 0 and the
        // background at 1. So false returns the main background and true returns the overlay
        // surface.
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (ShapeBackground) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
        }
        return null;
    }

    /**
     * Shifts top and bottom padding by the change in inset and keeps start and end. For example,
     * padding top 10, old insetTop 4 and new top 6 give padding 12.
     */
    public final void updatePadding(int top, int bottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = PaddingSupport.getPaddingStart(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = PaddingSupport.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets are read before the fields are overwritten, because the padding change
        // needs both.
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The rebuild sees the new insets, since the fields are set first.
        if (!this.backgroundApplied) {
            updateBackground();
        }

        PaddingSupport.setPaddingRelative(materialButton, paddingStart, (paddingTop + top) - oldTop, paddingEnd, (paddingBottom + bottom) - oldBottom);
    }

    public final void updateShapeAppearance(ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        // Each layer is updated only if it exists, so calling this before updateBackground just
        // stores the model for the next build.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getButtonBackground() != null) {
            getButtonBackground().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void updateBackground() {
        ShapeBackground background = new ShapeBackground(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        // Main layer: elevation overlay from the button's context, tint list and optional tint
        // mode, then cornerRadius and rippleColor as the fill.
        background.initializeElevationOverlay(materialButton.getContext());
        DrawableTint.setTintList(background, this.backgroundTintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableTint.setTintMode(background, mode);
        }
        float radius = this.cornerRadius;
        ColorStateList colorStateList = this.rippleColor;
        background.drawableState.interpolation = radius;
        background.invalidateSelf();
        DrawableState state = background.drawableState;
        // Reference comparison, so the fill and onStateChange run only when a different
        // ColorStateList object is given.
        if (state.fillColor != colorStateList) {
            state.fillColor = colorStateList;
            background.onStateChange(background.getState());
        }
        ShapeBackground surface = new ShapeBackground(this.shapeAppearance);
        // Surface layer: tint 0 and a single-color fill of either the overlay color or 0.
        surface.setTint(0);
        float surfaceRadius = this.cornerRadius;
        int color = this.hasCheckedOverlay ? StreamUtils.getColor(materialButton, R.attr.checkedOverlayColor) : 0;
        surface.drawableState.interpolation = surfaceRadius;
        surface.invalidateSelf();
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
        DrawableState surfaceState = surface.drawableState;
        if (surfaceState.fillColor != colorStateListValueOf) {
            surfaceState.fillColor = colorStateListValueOf;
            surface.onStateChange(surface.getState());
        }
        this.rippleMask = new ShapeBackground(this.shapeAppearance);
        // Tint -1 is opaque white in ARGB, so the mask covers the whole shape.
        DrawableTint.setTintColor(this.rippleMask, -1);
        ColorStateList colorStateListSanitizeRippleColor = RippleColors.sanitizeRippleColor(this.strokeColor);
        // Surface at index 0 and background at 1 is the order getShapeDrawable relies on.
        Drawable[] drawables = {surface, background};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, left, top, right, bottom);
        ShapeBackground mask = this.rippleMask;

        this.rippleDrawable = new RippleDrawable(colorStateListSanitizeRippleColor, insetDrawable, mask);
        // Installed before getShapeDrawable runs, because that method reads the layers back from
        // rippleDrawable.
        materialButton.setInternalBackground(this.rippleDrawable);
        ShapeBackground shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            // Stroke width and the button's current drawable state are applied to the new main
            // layer.
            shapeDrawable.setStrokeWidth(this.checkedStrokeIndex);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    public final void updateStrokeTint() {
        // Refreshes interpolation and fills of the existing shape layers without rebuilding.
        // Nothing happens before updateBackground, and the surface is touched only when the main
        // layer exists.
        int color = 0;
        ShapeBackground shapeDrawable = getShapeDrawable(false);
        ShapeBackground shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float radius = this.cornerRadius;
            ColorStateList colorStateList = this.rippleColor;
            shapeDrawable.drawableState.interpolation = radius;
            shapeDrawable.invalidateSelf();
            DrawableState state = shapeDrawable.drawableState;
            if (state.fillColor != colorStateList) {
                state.fillColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float surfaceRadius = this.cornerRadius;
                if (this.hasCheckedOverlay) {
                    color = StreamUtils.getColor(this.button, R.attr.checkedOverlayColor);
                }
                shapeDrawable2.drawableState.interpolation = surfaceRadius;
                shapeDrawable2.invalidateSelf();

                ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
                DrawableState surfaceState = shapeDrawable2.drawableState;
                if (surfaceState.fillColor != colorStateListValueOf) {
                    surfaceState.fillColor = colorStateListValueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
