package app.ui.birthday;

/**
 * Empty interface; implementers are not required to provide any method.
 */
public interface DialogCallback {
}
