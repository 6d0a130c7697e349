package listener;

import android.os.Bundle;

import common.Holder;

/**
 * Takes content committed by an input method. content holds the ContentInfo, or is null when
 * there is none to hand over. Returns true when the content was consumed.
 */
public interface ContentReceiver {
    /**
     * flags and opts are passed on as the input method gave them.
     */
    boolean onCommitContent(Holder content, int flags, Bundle opts);
}
