/*
 * Abstract base whose subclasses report a position as an Android Point; the base keeps no fields.
 */
package f.c.tabs;

import android.graphics.Point;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Dock {
    public Dock() {
        // the created set is not kept
        new CopyOnWriteArraySet<>();
    }

    /**
     * Subclasses supply the position; this base class stores no state.
     */
    public abstract Point position();
}
