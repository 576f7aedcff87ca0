// Stand-in for a part of the floating chat-head library (not on Maven Central; see i_2).
package f.c.tabs;

public interface ListenerAware {
    void setListener(Listener listener);
}
