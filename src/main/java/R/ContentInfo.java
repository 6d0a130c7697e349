/*
 * Read-only view of committed rich content: its description, its content and link URIs, and a
 * permission request.
 */
package R;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
   ClipDescription getDescription();

   Object getInputContentInfo();

   Uri getContentUri();

   Uri getLinkUri();

   void requestPermission();
}
