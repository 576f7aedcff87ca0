// Stand-in for the floating chat-head library's section content (not on Maven Central; see i_2).
package f.c.tabs;

import android.view.View;

public interface b_2 {
    /** The view shown below the tabs while the menu is expanded. */
    View a();

    /** true: the view fills the screen below the tabs; false: it wraps its height. */
    boolean b();

    /** Called each time the view is shown. */
    void c();

    /** Called each time the view is hidden (onHidden). */
    void d();
}
