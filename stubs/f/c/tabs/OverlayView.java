// Stand-in for the floating chat-head library's exit view (not on Maven Central; see HoverView): while a
// tab is dragged it shows the exit target, a red circle at the bottom centre of the screen.
package f.c.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class OverlayView extends FrameLayout {
    public final int radius;
    public final int margin;

    public OverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = Math.round(36 * density);
        margin = Math.round(48 * density);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        View target = new View(context);
        target.setId(ViewIds.view_exit);
        target.setBackground(circle);
        LayoutParams params = new LayoutParams(2 * radius, 2 * radius, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(target, params);
    }

    /** true when the screen point (x, y) lies within twice the target's radius of its centre. */
    public boolean isInExitZone(float x, float y) {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        float dx = x - screen.widthPixels / 2f;
        float dy = y - (screen.heightPixels - margin - radius);
        return dx * dx + dy * dy <= 4f * radius * radius;
    }
}
