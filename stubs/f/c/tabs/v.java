// Stand-in for the floating chat-head library's exit listener (not on Maven Central; see i_2).
package f.c.tabs;

public interface v {
    /** The user dragged the tab onto the exit target. */
    void a();
}
