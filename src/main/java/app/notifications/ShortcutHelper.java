/*
 * Static one-line wrappers around platform calls for shortcuts and input editor info, with fixed
 * values for the badge shortcut's label and id.
 */
package app.notifications;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutHelper {

    public static ShortcutInfo.Builder setAppLabel(ShortcutInfo.Builder builder) {
        // Sets the same fixed short label on every builder passed in.
        return builder.setShortLabel("NorbeRex");
    }

    public static void doNothing() {
    }

    public static void setShortcuts(ShortcutManager manager, List list) {
        // Replaces the app's whole set of dynamic shortcuts with the list; an empty list removes
        // them all.
        manager.setDynamicShortcuts(list);
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        info.contentMimeTypes = contentMimeTypes;
    }

    public static ShortcutInfo.Builder createBadgeShortcutBuilder(Context context) {
        // Every builder uses the same id, so publishing again updates one shortcut instead of
        // adding another.
        return new ShortcutInfo.Builder(context, "badge_shortcut");
    }
}
