/*
 * Builds a popup that stacks the caller's view and a drawn triangle vertically, with the triangle
 * on the side facing the anchor. The setters only record options; show() rebuilds the container
 * from them, creates a new PopupWindow, measures the container and places it relative to the
 * anchor, and dismiss() closes the last popup. setAnchorView must be called before show(), which
 * reads the anchor's size.
 */
package widget.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A small popup bubble pointing at an anchor view: an arrow in the tooltip's colour and the
 * caller's contentView, shown below the anchor (position 1) or above it (position 0).
 * containerView holds both and exists from the start, so callers may style it before show().
 */
public class TooltipBuilder {

    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;

    private final Context context;
    /** The caller's view, shown inside the bubble. */
    public View contentView;
    /** Holds the arrow and the content. */
    public final LinearLayout containerView;
    private final ArrowView arrowView;
    private View anchorView;
    /**
     * Any value other than POSITION_BELOW is handled as above.
     */
    private int position = POSITION_BELOW;
    private boolean cancelable;
    private boolean modal;
    private int offsetX;
    private int offsetY;
    private PopupWindow popup;

    public TooltipBuilder(Context context) {
        this.context = context;
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        arrowView = new ArrowView(context);
    }

    public void setColor(int color) {
        // Only the arrow takes this colour; the content keeps whatever background the caller gave
        // it.
        arrowView.paint.setColor(color);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A cancelable tooltip closes on a touch outside it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** A modal tooltip takes the focus, so the screen behind gets no touches while it shows. */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void show() {
        // Clearing first lets show() run again on the same builder without adding the arrow or
        // content twice.
        containerView.removeAllViews();
        // The arrow is 10 dp high; at density 2.0 that is 20 px, giving an arrow 40 by 20 px.
        int arrowSize = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize * 2, arrowSize);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        arrowView.pointsUp = position == POSITION_BELOW;
        if (position == POSITION_BELOW) {
            containerView.addView(arrowView, arrowParams);
        }
        if (contentView != null) {
            // A view can have only one parent, so the content is detached from any layout it is
            // already in before it is added here.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            containerView.addView(contentView);
        }
        if (position != POSITION_BELOW) {
            containerView.addView(arrowView, arrowParams);
        }
        popup = new PopupWindow(containerView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, modal);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(cancelable);
        // Measured unconstrained because the popup has not laid the container out yet, and x and y
        // need its size.
        containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the bubble on the anchor: an anchor 100 px wide and a bubble 160 px wide give x
        // = -30 before the offset.
        int x = (anchorView.getWidth() - containerView.getMeasuredWidth()) / 2 + offsetX;
        // showAsDropDown puts the popup's top at the anchor's bottom, so below needs only offsetY.
        // Above shifts it up by both heights: an anchor of 48 and a bubble of 80 give -128, which
        // puts the bubble's bottom on the anchor's top, and a positive offsetY raises it further.
        int y = position == POSITION_BELOW ? offsetY
                : -(anchorView.getHeight() + containerView.getMeasuredHeight() + offsetY);
        popup.showAsDropDown(anchorView, x, y);
    }

    public void dismiss() {
        // Does nothing before show() or once the popup is already closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** A triangle pointing at the anchor. */
    private static class ArrowView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        boolean pointsUp;

        ArrowView(Context context) {
            super(context);
            paint.setColor(Color.DKGRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            path.reset();
            // Pointing up, the apex is at the top centre with the base along the bottom; pointing
            // down, the base runs along the top and the apex sits at the bottom centre.
            if (pointsUp) {
                path.moveTo(w / 2f, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
