package text;

/**
 * Owner of text measured by a TextHelper, told when the size of that text changed.
 */
public interface TextDelegate {
    /**
     * TextHelper holds implementations only weakly, so keep them referenced elsewhere.
     */
    void onSizeChange();
}
