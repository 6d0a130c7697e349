/*
 * Builds the badge shortcut through ShortcutHelper, with an intent that opens MainActivity and the
 * count in its long label, and passes it to ShortcutHelper.setShortcuts as a one-element list.
 */
package badges;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.notifications.ShortcutHelper;

import com.norberex.app.MainActivity;

import java.util.Collections;

/**
 * The launcher badge: a dynamic shortcut whose label carries the unread count. A count of 0 or less
 * removes it.
 */
public final class BadgeUpdater {
    private BadgeUpdater() {
    }

    public static void setCount(Context context, int count) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (count <= 0) {
            ShortcutHelper.setShortcuts(manager, Collections.emptyList());
            return;
        }
        // The action is set because a shortcut's intent must have one.
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_VIEW);
        // A count of 1 gives "1 notification non lue", and a count of 3 gives "3 notifications non
        // lues".
        ShortcutInfo shortcut = ShortcutHelper.setAppLabel(ShortcutHelper.createBadgeShortcutBuilder(context))
                .setLongLabel(count + (count == 1 ? " notification non lue" : " notifications non lues"))
                .setIntent(intent)
                .build();
        ShortcutHelper.setShortcuts(manager, Collections.singletonList(shortcut));
    }
}
