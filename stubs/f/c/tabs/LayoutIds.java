// Stand-in for the floating chat-head library's layout ids (not on Maven Central; see HoverView).
package f.c.tabs;

import com.zalrinex.lite.R;

public final class LayoutIds {
    public static final int view_shade = R.layout.view_shade;
}
