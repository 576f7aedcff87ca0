// Stand-in for the floating chat-head library's section content (not on Maven Central; see HoverView).
package f.c.tabs;

import android.view.View;

public interface Content {
    /** The view shown below the tabs while the menu is expanded. */
    View getView();

    /** true: the view fills the screen below the tabs; false: it wraps its height. */
    boolean isFullscreen();

    /** Called each time the view is shown. */
    void onShown();

    /** Called each time the view is hidden. */
    void onHidden();
}
