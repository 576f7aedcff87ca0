package app.ui.birthday;

/**
 * Told when the birthday dialog is done, by Cancel or by a successful update; the implementer
 * dismisses the dialog.
 */
public interface DialogCallback {
    void onDismiss();
}
