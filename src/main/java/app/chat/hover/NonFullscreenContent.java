/*
 * Supplies hover-menu content that reports itself as not fullscreen. Its view is a placeholder,
 * and the question id is stored and logged but not otherwise read here. The shown and hidden
 * callbacks do nothing.
 */
package app.chat.hover;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import f.c.tabs.Content;

/**
 * Content whose view is a blank View sized WRAP_CONTENT. It is created on the first getView() call and
 * reused after that.
 */
public class NonFullscreenContent implements Content {

    public final Context context;
    public String questionId;
    public View view;

    public NonFullscreenContent(Context context,String questionId) {

        // Keeping only the application context means the lazily created view never holds on to an
        // Activity that was passed in.
        this.context = context.getApplicationContext();
        this.questionId = questionId;
        Log.e("NonFullscreenContent","NonFullscreenContent Question ID: "+questionId);


    }

    @Override
    public View getView() {
        // The view is built on the first call, so later calls return the same instance with the
        // same layout params.
        if (view == null) {
            view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));

        }
        return view;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
