/*
 * Drives NotificationClickListener through a real View click for each kind it is given. Kind 2
 * clears a field and hides the icon, kind 3 calls an EndIconHost, and kind 4 toggles password
 * masking on the field.
 */
package app.notifications2;

import static org.junit.Assert.*;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import com.google.android.material.datepicker.l_2;
import endicon.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickListenerTest {
    View icon = new View(RuntimeEnvironment.getApplication());
    EditText field = new EditText(icon.getContext());

    /**
     * Replaces the icon's listener on each call, so a later plain performClick reuses the last
     * listener set.
     */
    void click(int kind, Object target) {
        icon.setOnClickListener(new NotificationClickListener(kind, target));
        icon.performClick();
    }

    @Test
    public void clicksClearNotifyToggleOrThrowByKind() {
        field.setText("abc");
        click(2, new ClearTextDelegate(icon, field));
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());
        icon.setVisibility(View.VISIBLE);
        click(2, new ClearTextDelegate(icon, null));
        assertEquals(View.VISIBLE, icon.getVisibility());

        int[] calls = {0};
        click(3, (EndIconHost) () -> calls[0]++);
        assertEquals(1, calls[0]);

        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The selection set here is checked after the toggle, so switching the transformation has
        // to keep the cursor at 3.
        field.setSelection(3);
        click(4, new PasswordToggleDelegate(icon, field));
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(icon.isActivated());
        // A second click on the same listener masks the text again and clears the activated state.
        icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(icon.isActivated());
        // Kind 1, as written.
        assertThrows(NullPointerException.class, () -> click(1, new l_2(icon.getContext())));
    }
}
