/*
 * Click listener that, when its row is tapped, forwards the notification captured at bind time to
 * the owning adapter's NotificationClickHandler.
 */
package app.conversation;

import android.view.View;

import notification.Notification;

public final class ItemClickListener implements View.OnClickListener {
   public final ConversationAdapter adapter;
   public final Notification item;

   public ItemClickListener(ConversationAdapter adapter, Notification item) {
      this.adapter = adapter;
      this.item = item;
   }

   public final void onClick(View view) {
      this.adapter.presenter.invoke(this.item);
   }
}
