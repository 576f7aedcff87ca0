// Stand-in for a part of the floating chat-head library (not on Maven Central; see HoverView).
package f.c.tabs;

public interface ListenerAware {
    void setListener(Listener listener);
}
