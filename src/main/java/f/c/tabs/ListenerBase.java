/*
 * Stores the listener passed to setListener in a public field.
 */
package f.c.tabs;

public abstract class ListenerBase implements ListenerAware {
    public Listener listener;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
