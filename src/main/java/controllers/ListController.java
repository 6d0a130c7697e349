package controllers;

import com.norberex.app.ui.NotificationActivity;

/**
 * The notification screen's list controller; the screen only keeps it.
 */
public final class ListController {
    public final NotificationActivity activity;
    public final int kind;

    /**
     * kind is only stored; nothing in this class reads it.
     */
    public ListController(NotificationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
