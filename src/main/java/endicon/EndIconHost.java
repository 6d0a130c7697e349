package endicon;

/**
 * A text field layout with an end icon, told when the icon is clicked.
 */
public interface EndIconHost {
    /**
     * Called once for each click on the end icon.
     */
    void onIconClick();
}
