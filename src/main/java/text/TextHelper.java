package text;

import java.lang.ref.WeakReference;

/**
 * Text measuring state of a TextDelegate. widthDirty is set when the text or its font changed, so
 * the width has to be measured again. The delegate is held weakly, so the helper never keeps its
 * drawable alive.
 */
public final class TextHelper {
    /**
     * get() returns null once the delegate is collected; check it before use.
     */
    public final WeakReference delegateRef;
    /**
     * Starts dirty, so the first use measures.
     */
    public boolean widthDirty = true;

    public TextHelper(TextDelegate delegate) {
        this.delegateRef = new WeakReference(delegate);
    }
}
