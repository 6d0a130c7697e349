/*
 * Adapts the platform InputContentInfo to the ContentInfo interface, either by wrapping an
 * existing instance or by building one from URIs and a description. Every method delegates to that
 * instance.
 */
package R;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoImpl implements ContentInfo {
   public final InputContentInfo info;

   /**
    * The parameter is typed Object, so anything other than an InputContentInfo fails this cast
    * with ClassCastException.
    */
   public ContentInfoImpl(Object info) {
      this.info = (InputContentInfo)info;
   }

   public ContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
   }

   @Override
   public ClipDescription getDescription() {
      return this.info.getDescription();
   }

   @Override
   public Object getInputContentInfo() {
      return this.info;
   }

   @Override
   public Uri getContentUri() {
      return this.info.getContentUri();
   }

   @Override
   public Uri getLinkUri() {
      return this.info.getLinkUri();
   }

   @Override
   public void requestPermission() {
      this.info.requestPermission();
   }
}
