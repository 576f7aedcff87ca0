// Stand-in for a part of the floating chat-head library (not on Maven Central; see HoverView): what a
// dragged tab reports to the hover view.
package f.c.tabs;

public interface Listener {
    /** The tab was touched and let go without moving. */
    void onTap();

    /** The tab is being dragged; x and y are screen coordinates of the finger. */
    void onDragTo(float x, float y);

    /** The dragged tab was let go at these screen coordinates. */
    void onDrop(float x, float y);
}
