/*
 * A font-loading callback whose kind selects its target: kind 0 holds a Chip, and any other kind
 * holds a TextHelper. For a Chip, a retrieved font makes the chip set its text again and request
 * layout and redraw, while a failed retrieval is ignored. For a TextHelper, a failed retrieval and
 * an asynchronous success both mark the width dirty. If delegateRef still yields a delegate, that
 * ChipDrawable then recomputes its size and redraws.
 */
package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import font.FontCallback;

import text.TextDelegate;
import text.TextHelper;

public final class ChipTypefaceCallback extends FontCallback {
    public final int kind;
    public final Object target;

    public ChipTypefaceCallback(int kind, Object target) {
        super(Typeface.NORMAL);
        this.kind = kind;
        this.target = target;
    }

    private final void discard(int reason) {
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (this.kind) {
            case 0:
                return;
            default:
                TextHelper textHelper = (TextHelper) this.target;
                textHelper.widthDirty = true;
                // The delegate is then cast to ChipDrawable, so any other TextDelegate
                // implementation fails with ClassCastException.
                Object delegate = (TextDelegate) textHelper.delegateRef.get();
                if (delegate != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) delegate;
                    chipDrawable.onSizeChange();
                    chipDrawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isSynchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipDrawable chipDrawable = chip.p;
                // The text is set from the drawable's text when its shouldDrawText flag is true,
                // and from the view's current text otherwise.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous result returns early, so the width is not marked dirty for it.
                if (isSynchronous) return;
                TextHelper textHelper = (TextHelper) this.target;
                textHelper.widthDirty = true;
                Object delegate = (TextDelegate) textHelper.delegateRef.get();
                if (delegate != null) {
                    ChipDrawable chipDrawable2 = (ChipDrawable) delegate;
                    chipDrawable2.onSizeChange();
                    chipDrawable2.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
