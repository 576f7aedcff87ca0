// Stand-in for the floating chat-head library's floating tab (not on Maven Central; see HoverView): holds
// the view a menu section draws as its tab.
package f.c.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {
    public final String tabId;

    public TabView(Context context, String tabId) {
        super(context);
        this.tabId = tabId;
        setId(ViewIds.hover_drag_view);
    }

    /** Shows view as the tab's face; null leaves the tab empty. */
    public void setContent(View view) {
        removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
