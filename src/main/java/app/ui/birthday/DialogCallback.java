package app.ui.birthday;

/**
 * Told when the dialog it was given to is dismissed.
 */
public interface DialogCallback {
    void onDismiss();
}
