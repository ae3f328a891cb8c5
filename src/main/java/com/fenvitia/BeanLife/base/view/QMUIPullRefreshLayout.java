/*
 * Touch interception decides when a downward pull takes over from the content, and onTouchEvent
 * turns finger travel into an offset. moveTo applies that offset as translationY to the content
 * and the spinner and reports it to the OnPullListener. A release or finishRefresh animates the
 * offset through scrollOffsetTo, and computeScroll feeds mScroller's values back into moveTo frame
 * by frame. From a release past the threshold until finishRefresh, mRefreshing makes both touch
 * methods return false.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

/**
 * Pull-to-refresh container: when its content is at the top, pulling down moves the content with
 * the finger; releasing past the refresh distance holds it there, shows the spinner and calls
 * onRefresh, and finishRefresh moves it back. mScroller runs these moves; callers check
 * mScroller.isFinished() to know the layout is at rest.
 */
public class QMUIPullRefreshLayout extends FrameLayout {

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    /**
     * The offset is carried in the scroller's Y value; X stays 0.
     */
    public Scroller mScroller;
    private final ProgressBar mRefreshView;
    /**
     * Threshold for a refresh and the resting offset while refreshing: 60dp, which is 180px at
     * density 3; the spinner is two thirds of it.
     */
    private final int mRefreshOffset;
    private final int mTouchSlop;
    private OnPullListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    /**
     * Current translation of the content in pixels, 0 at rest; it is read on release to choose
     * between refresh and return.
     */
    private int mOffset;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mRefreshView = new ProgressBar(context);
        mRefreshView.setVisibility(GONE);
        int size = mRefreshOffset * 2 / 3;
        addView(mRefreshView, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    /**
     * The spinner is added in the constructor, so the content cannot be assumed to be child 0.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over only for a downward move beyond touch slop while the content cannot
                // scroll further up; otherwise events stay with the child.
                if (ev.getY() - mDownY > mTouchSlop && !target.canScrollVertically(-1)) mDragging = true;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel becomes the offset, never negative: at density 3 the
                // 180px threshold needs a 360px pull.
                moveTo((int) Math.max(0, (ev.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Past the threshold the content animates to rest at exactly mRefreshOffset, not
                // where the finger left it.
                if (mOffset >= mRefreshOffset) {
                    mRefreshing = true;
                    mRefreshView.setVisibility(VISIBLE);
                    scrollOffsetTo(mRefreshOffset);
                    if (mListener != null) mListener.onRefresh();
                } else {
                    scrollOffsetTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends the refresh: the spinner goes and the content moves back to the top. */
    public void finishRefresh() {
        mRefreshing = false;
        mRefreshView.setVisibility(GONE);
        scrollOffsetTo(0);
    }

    private void scrollOffsetTo(int offset) {
        // Aborting first lets a new target replace a running animation, and starting from mOffset
        // continues the motion from where it is.
        mScroller.abortAnimation();
        mScroller.startScroll(0, mOffset, 0, offset - mOffset, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the interpolated offset and asks for another frame until the
            // 300ms scroll ends.
            moveTo(mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View target = target();
        if (target != null) target.setTranslationY(offset);
        // The spinner sits its own height above the content's top edge, so it slides down into
        // view as the offset grows.
        mRefreshView.setTranslationY(offset - mRefreshView.getHeight());
        if (mListener != null) {
            mListener.onMoveTarget(offset);
            mListener.onMoveRefreshView(offset);
        }
    }
}
