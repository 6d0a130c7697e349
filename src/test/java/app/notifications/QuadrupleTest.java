/*
 * Checks Quadruple's value equality, hash and text form, and that a dialog button given a
 * NoOpClickListener still closes its dialog.
 */
package app.notifications;

import static org.junit.Assert.*;

import android.view.ContextThemeWrapper;
import androidx.appcompat.app.AlertDialog;
import com.norberex.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class QuadrupleTest {
    @Test
    public void quadrupleComparesHashesAndRenders() {
        Quadruple q = new Quadruple("a", null, "c", true);
        assertEquals(new Quadruple("a", null, "c", true), q);
        assertNotEquals(new Quadruple("a", null, "c", false), q);
        // 1237 is Boolean.FALSE.hashCode(), the value left when the three null parts contribute 0.
        assertEquals(1237, new Quadruple(null, null, null, false).hashCode());
        assertEquals("Quadruple(first=a, second=null, third=c, fourth=true)", q.toString());
        // A null fourth part makes hashCode throw rather than hashing as 0.
        assertThrows(NullPointerException.class, () -> new Quadruple("a", "b", "c", null).hashCode());
    }

    @Test
    public void laterButtonOnlyClosesDialog() {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .setNeutralButton("Plus tard", new NoOpClickListener()).show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dismiss is posted to the main looper, so the looper has to run before the check.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
