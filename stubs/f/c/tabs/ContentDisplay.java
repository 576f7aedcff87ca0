// Stand-in for the floating chat-head library's content display (not on Maven Central; see HoverView):
// shows the selected section's content below the tabs while the menu is expanded.
package f.c.tabs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ContentDisplay extends FrameLayout {
    public Content content;

    public ContentDisplay(Context context) {
        super(context);
        setId(ViewIds.view_content_container);
        setBackgroundColor(Color.WHITE);
    }

    /** Shows content, its top edge at y. */
    public void show(Content content, float y) {
        if (this.content != content) {
            hide();
            removeAllViews();
            this.content = content;
            View view = content.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    content.isFullscreen() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        }
        setY(y);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            content.onShown();
        }
    }

    public void hide() {
        if (content != null && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            content.onHidden();
        }
    }
}
