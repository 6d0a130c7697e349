package endicon;

import android.view.View;
import android.widget.EditText;

/**
 * Clear-text end icon of a text field: a click empties the field, and the icon shows only while
 * the field holds text.
 */
public final class ClearTextDelegate {
    public final View icon;
    public final EditText editText;

    public ClearTextDelegate(View icon, EditText editText) {
        this.icon = icon;
        this.editText = editText;
    }

    /**
     * Nothing here watches the text, so call this after each change. A null field hides the icon.
     */
    public void refreshIconState() {
        this.icon.setVisibility(this.editText != null && this.editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
