/*
 * Checks that ViewTraversal yields a view tree in pre-order, each parent before its children and
 * children in the order they were added, and that ChildViewWalker yields the same walk without the
 * root. A leaf view walks to itself alone.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import kotlin.sequences.SequencesKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTraversalTest {
    @Test
    public void walksViewTreeInPreOrder() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(c);
        FrameLayout group = new FrameLayout(c);
        View a = new View(c), b = new View(c), last = new View(c);
        group.addView(a);
        group.addView(b);
        root.addView(group);
        root.addView(last);
        // Pre-order here is root, then group followed by its children a and b, then last.
        assertEquals(List.of(root, group, a, b, last), SequencesKt.toList(new ViewTraversal(root).walk()));
        assertEquals(List.of(group, a, b, last), SequencesKt.toList(new ChildViewWalker(root).walk()));
        assertEquals(List.of(a), SequencesKt.toList(new ViewTraversal(a).walk()));
    }
}
