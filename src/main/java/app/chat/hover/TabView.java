/*
 * A custom view that draws a chat-head tab in two layers: the background stretched over the whole
 * view, then the foreground placed by TabImage. The colour setters change the filters and
 * invalidate, so onDraw repaints with the new tint.
 */
package app.chat.hover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.tabimage.TabImage;

/**
 * The face of the chat-head tab: a background drawable tinted with the tab colour, and the
 * foreground drawn over it as its TabImage places it, tinted only when a foreground colour is set.
 */
public class TabView extends View {

    public final Drawable background;
    public final Drawable foreground;
    public final TabImage tabImage;

    public TabView(Context context, Drawable background, Drawable foreground, TabImage tabImage) {
        super(context);
        // mutate() gives this view its own drawable state, so the colour filters set below do not
        // tint other users of the same resource.
        this.background = background.mutate();
        this.foreground = foreground.mutate();
        this.tabImage = tabImage;
    }

    public void setTabBackgroundColor(int color) {
        // SRC_ATOP keeps the drawable's alpha shape and replaces its colours with the tint.
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void setTabForegroundColor(Integer color) {
        if (color != null) {
            foreground.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            foreground.clearColorFilter();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        // TabImage may draw its own image instead of foreground, and then the foreground tint has
        // no visible effect.
        tabImage.draw(canvas, foreground, getWidth(), getHeight());
    }
}
