/*
 * Dialog click handler that saves the checker's latest offered version under "ignored_version" in
 * its shared preferences. It does this whichever button was pressed.
 */
package app.notifications;

import android.content.DialogInterface;


/**
 * Remembers the offered version as ignored.
 */
public final class IgnoreVersionClickListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;

    public IgnoreVersionClickListener(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        UpdateChecker updateChecker = this.checker;
        String latestVersion = updateChecker.latestVersion;
        // With no latest version known, nothing is written, so any version saved earlier stays
        // stored.
        if (latestVersion != null) {
            updateChecker.preferences.sharedPreferences.edit().putString("ignored_version", latestVersion).apply();
        }
    }
}
