/*
 * One click listener class serves several unrelated views. The int kind chosen at construction
 * selects the action, and the Object target is cast to the matching type on each click. Kind 0
 * starts the suspend routine MarkAllNotificationsRead for a notification screen on a new
 * IO-dispatcher scope. Kind 2 empties a text field through its clear-text delegate, and kind 3
 * passes the click to an end-icon host. Every other kind toggles password masking. A target of the
 * wrong type for its kind fails with ClassCastException only when the view is clicked.
 */
package app.notifications2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norberex.app.ui.NotificationActivity;
import com.google.android.material.datepicker.l_2;

import endicon.ClearTextDelegate;
import endicon.EndIconHost;
import endicon.PasswordToggleDelegate;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

import kotlin.coroutines.Continuation;

public final class NotificationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 3 have their own cases, and any other value,
     * negative ones included, falls through to the password toggle.
     */
    public final int kind;
    /**
     * Must match kind: NotificationActivity for 0, ClearTextDelegate for 2, EndIconHost for 3, and
     * PasswordToggleDelegate for every value outside 0 to 3.
     */
    public final Object target;

    public NotificationClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NotificationActivity notificationActivity = (NotificationActivity) this.target;
                // Each click creates a new scope on the IO dispatcher and launches the suspend
                // call there. onClick returns without waiting for it to finish.
                CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), (scope, c) -> MarkAllNotificationsReadKt.MarkAllNotificationsRead(notificationActivity, (Continuation) c));
                return;
            case 1:
                ((l_2) this.target).B();
                throw null;
            case 2:
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                // If the delegate has no attached field, nothing happens. With a field, the icon
                // state is refreshed after clearing, even when getText() returned null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refreshIconState();
                    return;
                }
                return;
            case 3:
                ((EndIconHost) this.target).onIconClick();
                return;
            default:
                // Toggles password masking while keeping the cursor position
                PasswordToggleDelegate passwordDelegate = (PasswordToggleDelegate) this.target;
                TextView passwordField = passwordDelegate.editText;
                if (passwordField != null) {
                    // Swapping the transformation method can move the cursor, so the selection end
                    // is saved first and restored below. A value of -1, meaning no selection, is
                    // not restored.
                    int selectionEnd = passwordField.getSelectionEnd();
                    TextView passwordField2 = passwordDelegate.editText;
                    if (passwordField2 != null && (passwordField2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                    return;
                }
                return;
        }
    }
}
