package f.c.tabs;

import android.graphics.Point;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class SizeProvider {
    public SizeProvider() {
        // the created set is not kept
        new CopyOnWriteArraySet<>();
    }

    /**
     * Subclasses supply the size; this base class stores no state.
     */
    public abstract Point getSize();
}
