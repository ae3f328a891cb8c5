/*
 * Builder collects the activity, the view, the size and the starting margins. build hands them to
 * the private constructor, which adds the view to the activity's content frame at once and
 * registers this object as its touch listener. Position lives in the view's FrameLayout leftMargin
 * and topMargin, so a drag rewrites the margins from the values captured on ACTION_DOWN plus the
 * raw finger travel. The down point, the start margins and the dragging flag are the state shared
 * between the events of one gesture.
 */
package com.fenvitia.BeanLife.base.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats a view over an activity's content at a given place and size. The view follows the
 * finger when dragged; a touch that does not move is a click on the view. With needNearEdge the
 * view moves to the nearer side edge when let go.
 */
public class SonnyJackDragView implements View.OnTouchListener {

    private final View view;
    private final boolean needNearEdge;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;

    /**
     * The activity must be set before build, since it is read here; size sets both width and
     * height, so the view is square.
     */
    private SonnyJackDragView(Builder builder) {
        view = builder.view;
        needNearEdge = builder.needNearEdge;
        touchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        FrameLayout content = builder.activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        params.leftMargin = builder.defaultLeft;
        params.topMargin = builder.defaultTop;
        content.addView(view, params);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the travel correct while the view itself moves under
                // the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once movement passes the slop, the gesture stays a drag until release, even if
                // the finger returns near the start.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // Margins stay inside the parent: with a 1080px parent and a 150px view,
                    // leftMargin is held within 0..930.
                    params.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                    params.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                    v.setLayoutParams(params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop becomes a click through performClick, so
                // the view's click listener runs.
                if (!dragging) {
                    v.performClick();
                } else if (needNearEdge) {
                    int parentWidth = ((ViewGroup) v.getParent()).getWidth();
                    // Compares the view's centre with the parent's centre: leftMargin 500 plus 75
                    // is 575, not below 540, so it moves to 930; a smaller value moves it to 0.
                    params.leftMargin = params.leftMargin + v.getWidth() / 2 < parentWidth / 2 ? 0 : Math.max(0, parentWidth - v.getWidth());
                    v.setLayoutParams(params);
                }
                dragging = false;
                return true;
            // A cancelled gesture neither clicks nor snaps; the view stays where it was dragged.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return false;
    }

    /**
     * A max of 0 or less means the view is at least as large as the parent, or not laid out yet,
     * so only the lower bound 0 applies.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, max > 0 ? Math.min(value, max) : value);
    }

    /**
     * Every field starts at zero or false; a size left at 0 gives a zero-sized view.
     */
    public static class Builder {
        private Activity activity;
        private View view;
        private int defaultLeft;
        private int defaultTop;
        private int size;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
