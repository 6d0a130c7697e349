/*
 * Checks a CommitContentWrapper that offers committed content to a receiver before the wrapped
 * input connection. The wrapped connection records what reaches it and refuses it. The receiver
 * records its Holder and returns take, so each test chooses whether the content is taken.
 */
package R;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.*;
import common.Holder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommitContentWrapperTest {
    Holder received;
    InputContentInfo passedOn;
    boolean take;
    CommitContentWrapper wrapper = new CommitContentWrapper(new InputConnectionWrapper(null, false) {
        @Override
        public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            passedOn = info;
            return false;
        }
    }, (content, flags, opts) -> {
        received = content;
        return take;
    });
    InputContentInfo info = new InputContentInfo(Uri.parse("content://images/1"), new ClipDescription("img", new String[] {"image/png"}));

    @Test
    public void receiverTakesCommittedContent() {
        take = true;
        assertTrue(wrapper.commitContent(info, 0, null));
        assertEquals(24, received.kind);
        ContentInfoImpl content = (ContentInfoImpl) received.value;
        assertSame(info, content.getInputContentInfo());
        assertNull(passedOn);
    }

    @Test
    public void contentNotTakenFallsThroughToWrappedConnection() {
        // take stays false here, so the result is the wrapped connection's false.
        assertFalse(wrapper.commitContent(info, 0, null));
        assertSame(info, passedOn);
        // received is expected to stay null through both calls.
        wrapper.commitContent(null, 0, null);
        assertNull(received);
    }
}
