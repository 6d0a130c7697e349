package endicon;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * Password toggle end icon of a text field: a click masks or shows the text, and the icon is
 * activated while the text shows.
 */
public final class PasswordToggleDelegate {
    public final View icon;
    public final EditText editText;

    public PasswordToggleDelegate(View icon, EditText editText) {
        this.icon = icon;
        this.editText = editText;
    }

    /**
     * Activated means the text is readable. A null field or password masking leaves it off, and
     * any other transformation counts as shown.
     */
    public void refreshIconState() {
        this.icon.setActivated(this.editText != null
                && !(this.editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
