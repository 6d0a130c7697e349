/*
 * Dialog click listener whose onClick ignores both arguments and does nothing.
 */
package app.notifications;

import android.content.DialogInterface;

/**
 * No-operation click listener
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
