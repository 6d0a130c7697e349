/*
 * Gives a ContentReceiver the first chance at rich-content commits on a wrapped input connection.
 * The wrapped connection handles the commit only when the receiver returns false.
 */
package R;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import common.Holder;

import listener.ContentReceiver;

public final class CommitContentWrapper extends InputConnectionWrapper {
   public final ContentReceiver callback;

   public CommitContentWrapper(InputConnection connection, ContentReceiver receiver) {
      super(connection, false);
      this.callback = receiver;
   }

   public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
      Holder content;
      // Below API 25, or with no info, the receiver gets null instead of a Holder around a
      // ContentInfoImpl.
      if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         content = new Holder(24, new ContentInfoImpl(info));
      } else {
         content = null;
      }

      return this.callback.onCommitContent(content, flags, opts) || super.commitContent(info, flags, opts);
   }
}
