/*
 * Keeps a container's children layered: a full-size shade, an overlay and a content display are
 * added hidden at construction, and tab views are stacked above them. getOrAddTab builds one
 * TabView per tab id, fills it with the given view, tints it by the dimmed flag, appends it to the
 * container and caches it in the map. getTab reads that map, and removeTab undoes both the map
 * entry and the container child.
 */
package f.c.tabs;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class TabScreenController {
    public ViewGroup container;
    public ShadeView shade;
    public Map<String, TabView> tabs;

    public ContentDisplay contentDisplay;
    public OverlayView overlay;
    /**
     * Read only when a tab is created, so changing it leaves the backgrounds of existing tabs as
     * they are.
     */
    public boolean dimmed;

    public TabScreenController(ViewGroup container) {
        this.tabs = new HashMap<String, TabView>();
        this.dimmed = false;

        this.container = container;

        // Children added later draw on top. So the shade sits below the overlay, the overlay below
        // the content display, and every tab added later sits above all three. All three start
        // hidden.
        shade = new ShadeView(this.container.getContext());
        this.container.addView(shade, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        shade.setVisibility(View.GONE);

        overlay = new OverlayView(this.container.getContext());
        this.container.addView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.GONE);

        contentDisplay = new ContentDisplay(this.container.getContext());
        this.container.addView(contentDisplay);
        contentDisplay.setVisibility(View.GONE);
    }

    /**
     * Returns 0 until the container has been laid out.
     */
    public int getWidth() {
        return this.container.getWidth();
    }

    public TabView getOrAddTab(Tabs.Tab tab, View view) {
        TabView result;
        String tabId = tab.id;

        Log.d("Screen", "Existing tabs...");
        for (String name : tabs.keySet()) {
            Log.d("Screen", name);
        }

        // An id already in the map returns the cached view, and the view argument is ignored.
        if (this.tabs.containsKey(tabId)) {
            result = this.tabs.get(tabId);
        } else {
            Log.d("Screen", "Creating new tab with ID: " + tabId);

            result = new TabView(this.container.getContext(), tabId);

            result.setContent(view);

            if (dimmed) {
                result.setBackgroundColor(0x8800FF00);
            } else {
                result.setBackgroundColor(Color.TRANSPARENT);
            }
            this.container.addView(result);

            this.tabs.put(tabId, result);
        }

        return result;
    }

    public TabView getTab(Tabs.Tab tab) {
        // A null tab looks up the null key, so it returns a tab stored under a null id, or null if
        // there is none.
        return this.tabs.get((tab != null ? tab.id : null));
    }

    public void removeTab(TabView tab) {
        // Dropping the entry lets a later getOrAddTab with the same id build a fresh view.
        tabs.remove(tab.tabId);
        tab.setContent(null);
        container.removeView(tab);
    }
}
