/*
 * Caches the views of one notification row so that binding never searches the layout. The five
 * lookups happen once, in the constructor.
 */
package app.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import reflect.support.DebugLog;

import recycler.ViewHolder;
import com.norberex.app.R;

public final class MessageViewHolder extends ViewHolder {
   /**
    * Lets the bound click listeners reach the adapter's click handler.
    */
   public final ConversationAdapter adapter;
   public final View unreadIndicator;
   public final ImageView imageView;
   public final TextView subtitleView;
   public final TextView timeView;
   public final TextView titleView;

   public MessageViewHolder(ConversationAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      // If a view under one of these ids has a different type, its cast fails with
      // ClassCastException while the holder is being created.
      View found = itemView.findViewById(R.id.notificationTitle);
      DebugLog.checkNotNullExpressionValue("findViewById(...)", found);
      this.titleView = (TextView)found;
      found = itemView.findViewById(R.id.notificationTime);
      DebugLog.checkNotNullExpressionValue("findViewById(...)", found);
      this.timeView = (TextView)found;
      found = itemView.findViewById(R.id.senderName);
      DebugLog.checkNotNullExpressionValue("findViewById(...)", found);
      this.subtitleView = (TextView)found;
      found = itemView.findViewById(R.id.senderPicture);
      DebugLog.checkNotNullExpressionValue("findViewById(...)", found);
      this.imageView = (ImageView)found;
      found = itemView.findViewById(R.id.unreadIndicator);
      DebugLog.checkNotNullExpressionValue("findViewById(...)", found);
      // Kept as a plain View because binding only toggles its visibility.
      this.unreadIndicator = found;
   }
}
