// Stand-in for the floating chat-head library's window view controller (not on Maven Central; see
// f.c.tabs.HoverView): puts a view in its own overlay window and sizes and moves that window.
package f.c.a.g0;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowViewController {
    public final WindowManager windowManager;

    public WindowViewController(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @SuppressWarnings("deprecation")
    public void addView(int width, int height, View view) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(view, params);
    }

    /** Gives the view's window this size and puts its top-left corner at (x, y). */
    public void place(View view, int x, int y, int width, int height) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        windowManager.updateViewLayout(view, params);
    }

    public void removeView(View view) {
        windowManager.removeViewImmediate(view);
    }
}
