// Stand-in for the floating chat-head library's hover view (io.mattcarroll.hover 0.9.8 is not on
// Maven Central), written from its callers and the library parts this project already holds
// (TabScreenController, ShadeView, Dock, ListenerBase, ViewIds). A view in its own overlay
// window: collapsed, it is the menu's tab docked at a side of the screen; expanded, it fills the
// screen with the shade, the tabs along the top and the selected section's content below them.
// Tapping a tab expands or collapses; dragging the collapsed tab onto the exit target calls the
// exit listener, dropping it elsewhere docks it at the nearer side.
package f.c.tabs;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import f.c.a.g0.WindowViewController;

import java.util.ArrayList;
import java.util.List;

public class HoverView extends FrameLayout implements Listener {
    public final WindowViewController window;
    public final TabScreenController screen;
    public final SideDock dock;
    public final int tabSize;

    public HoverMenu menu;
    public HoverMenu.Section selected;
    public final List<TabView> tabs = new ArrayList<>();
    public TabView touched;
    public OnExitListener exitListener;
    public boolean inWindow;
    public boolean expanded;
    public boolean dragging;

    public static HoverView createForWindow(Context context, WindowViewController window,
            SideDock.SidePosition position) {
        return new HoverView(context, window, position);
    }

    public HoverView(Context context, WindowViewController window, SideDock.SidePosition position) {
        super(context);
        this.window = window;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        tabSize = Math.round(56 * metrics.density);
        dock = new SideDock(position, new Point(metrics.widthPixels, metrics.heightPixels), tabSize);
        screen = new TabScreenController(this);
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public void setMenu(HoverMenu menu) {
        for (TabView tab : tabs) {
            screen.removeTab(tab);
        }
        tabs.clear();
        screen.contentDisplay.hide();
        this.menu = menu;
        selected = menu.getSectionCount() > 0 ? menu.getSection(0) : null;
        Log.d("HoverView", "menu " + menu.getId() + " with " + menu.getSectionCount() + " sections");
        for (HoverMenu.Section section : menu.getSections()) {
            TabView tab = screen.getOrAddTab(new Tabs.Tab(section.id.id), section.tabView);
            tab.setLayoutParams(new LayoutParams(tabSize, tabSize));
            Dragger dragger = new Dragger(ViewConfiguration.get(getContext()).getScaledTouchSlop());
            dragger.setListener(this);
            tab.setOnTouchListener(dragger);
            tabs.add(tab);
        }
        layoutTabs();
    }

    /** Puts the view in its window, collapsed. */
    public void addToWindow() {
        if (!inWindow) {
            window.addView(tabSize, tabSize, this);
            inWindow = true;
            layoutTabs();
        }
    }

    /** Expands: shade, tabs along the top, the selected section's content below them. */
    public void expand() {
        expanded = true;
        layoutTabs();
    }

    public void collapse() {
        expanded = false;
        layoutTabs();
    }

    /** Takes the view out of its window. */
    public void removeFromWindow() {
        if (inWindow) {
            screen.contentDisplay.hide();
            window.removeView(this);
            inWindow = false;
        }
    }

    public void layoutTabs() {
        Point docked = dock.position();
        boolean right = dock.position.side == SideDock.SidePosition.RIGHT;
        for (int n = 0; n < tabs.size(); n++) {
            TabView tab = tabs.get(n);
            boolean shown = expanded || tab.tabId.equals(selectedId());
            tab.setVisibility(shown ? VISIBLE : GONE);
            tab.setX(!expanded ? 0 : right ? dock.screen.x - (n + 1) * tabSize : n * tabSize);
            tab.setY(0);
        }
        if (expanded) {
            screen.shade.fadeIn();
            if (selected != null) {
                screen.contentDisplay.show(selected.content, tabSize);
            }
        } else {
            screen.shade.setVisibility(GONE);
            screen.contentDisplay.hide();
        }
        if (inWindow) {
            if (expanded) {
                window.place(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.place(this, docked.x, docked.y, tabSize, tabSize);
            }
        }
    }

    public String selectedId() {
        return selected == null ? null : selected.id.id;
    }

    /** Expanded, a tap on another tab selects its section; any other tap expands or collapses. */
    @Override
    public void onTap() {
        if (expanded && touched != null && !touched.tabId.equals(selectedId())) {
            selected = menu.getSection(new HoverMenu.SectionId(touched.tabId));
            screen.contentDisplay.hide();
            layoutTabs();
        } else if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void onDragTo(float x, float y) {
        if (expanded) {
            return;
        }
        if (!dragging) {
            dragging = true;
            screen.overlay.setVisibility(VISIBLE);
            window.place(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        touched.setX(x - tabSize / 2f);
        touched.setY(y - tabSize / 2f);
    }

    @Override
    public void onDrop(float x, float y) {
        if (!dragging) {
            return;
        }
        dragging = false;
        screen.overlay.setVisibility(GONE);
        if (screen.overlay.isInExitZone(x, y)) {
            Log.d("HoverView", "tab dropped on the exit target");
            if (exitListener != null) {
                exitListener.onExit();
            }
            return;
        }
        dock.position = new SideDock.SidePosition(
                x < dock.screen.x / 2f ? SideDock.SidePosition.LEFT : SideDock.SidePosition.RIGHT, y / dock.screen.y);
        layoutTabs();
    }

    /** Turns a tab's touches into taps and drags for the hover view. */
    public class Dragger extends ListenerBase implements OnTouchListener {
        public final int slop;
        public float downX, downY;
        public boolean moved;

        public Dragger(int slop) {
            this.slop = slop;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float x = event.getRawX(), y = event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touched = (TabView) view;
                    downX = x;
                    downY = y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moved |= Math.hypot(x - downX, y - downY) > slop;
                    if (moved) {
                        listener.onDragTo(x, y);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        listener.onDrop(x, y);
                    } else {
                        listener.onTap();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    listener.onDrop(x, y);
                    return true;
                default:
                    return false;
            }
        }
    }
}
