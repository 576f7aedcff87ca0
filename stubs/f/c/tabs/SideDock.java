// Stand-in for the floating chat-head library's side dock (not on Maven Central; see HoverView): where
// the collapsed tab rests, at the left or right edge and a fraction of the screen height down.
package f.c.tabs;

import android.graphics.Point;

public class SideDock extends Dock {

    /** A side (LEFT or RIGHT) and how far down the screen, from 0 (top) to 1 (bottom). */
    public static class SidePosition {
        public static final int LEFT = 0;
        public static final int RIGHT = 1;

        public final int side;
        public final float verticalFraction;

        public SidePosition(int side, float verticalFraction) {
            this.side = side;
            this.verticalFraction = verticalFraction;
        }
    }

    public SidePosition position;
    public final Point screen;
    public final int tabSize;

    public SideDock(SidePosition position, Point screen, int tabSize) {
        this.position = position;
        this.screen = screen;
        this.tabSize = tabSize;
    }

    /** The top-left corner of the docked tab, on screen. */
    @Override
    public Point position() {
        int x = position.side == SidePosition.RIGHT ? screen.x - tabSize : 0;
        int y = Math.round(position.verticalFraction * screen.y) - tabSize / 2;
        return new Point(x, Math.max(0, Math.min(y, screen.y - tabSize)));
    }
}
