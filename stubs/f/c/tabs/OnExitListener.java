// Stand-in for the floating chat-head library's exit listener (not on Maven Central; see HoverView).
package f.c.tabs;

public interface OnExitListener {
    /** The user dragged the tab onto the exit target. */
    void onExit();
}
