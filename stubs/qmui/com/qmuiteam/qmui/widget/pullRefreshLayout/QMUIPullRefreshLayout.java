/*
 * Stand-in for QMUI Android 1.x QMUIPullRefreshLayout (not the library's code): wraps one content
 * view (the first child from the layout). When the content is at its top, dragging down moves it
 * (at half the finger's speed) and shows a spinner above it; releasing past the refresh offset
 * keeps the spinner turning and calls OnPullListener.onRefresh(), releasing earlier springs back.
 * finishRefresh() moves the content back and stops the spinner. onMoveTarget/onMoveRefreshView
 * report each new offset of the content and of the spinner.
 */
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * Touch handling and animation move the content and spinner by translation only. onLayout places
 * both at the top. applyOffset sets the content's translationY, centres the spinner in the gap and
 * reports both offsets. The touch handlers turn a downward drag into an offset clamped to the
 * maximum. animateOffsetTo slides the content to zero or to the refresh offset.
 */
public class QMUIPullRefreshLayout extends ViewGroup {

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private final QMUILoadingView mRefreshView;
    private final int mRefreshViewSize;
    private final int mRefreshOffset;
    private final int mMaxOffset;
    private final int mTouchSlop;

    private View mTargetView;
    private OnPullListener mListener;
    private ValueAnimator mAnimator;

    private int mTargetOffset = 0;
    private boolean mIsRefreshing = false;
    private boolean mIsDragging = false;
    private float mInitialDownY;
    private float mDragStartY;
    private int mDragStartOffset;
    private int mActivePointerId = -1;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These sizes are fixed in dp in this stub. QMUI reads its init and refresh offsets from
        // the layout's qmui_* attributes, which are ignored here.
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshViewSize = Math.round(32 * density);
        mRefreshOffset = Math.round(64 * density);
        mMaxOffset = Math.round(160 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The spinner is a gray QMUILoadingView in this stub, while QMUI's default refresh view
        // draws a circular progress drawable.
        mRefreshView = new QMUILoadingView(context, mRefreshViewSize, Color.GRAY);
        mRefreshView.setVisibility(View.GONE);
        // Added first, so the content (inflated after it) draws over it until pulled down.
        addView(mRefreshView);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    /** Ends a refresh: the content slides back to the top and the spinner stops. */
    public void finishRefresh() {
        mIsRefreshing = false;
        animateOffsetTo(0);
    }

    private View getTargetView() {
        if (mTargetView == null || mTargetView.getParent() != this) {
            mTargetView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTargetView = child;
                    break;
                }
            }
        }
        return mTargetView;
    }

    private boolean canChildScrollUp() {
        View target = getTargetView();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View target = getTargetView();
        if (target != null) {
            int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        int spec = MeasureSpec.makeMeasureSpec(mRefreshViewSize, MeasureSpec.EXACTLY);
        mRefreshView.measure(spec, spec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        View target = getTargetView();
        if (target != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int refreshLeft = (width - mRefreshViewSize) / 2;
        mRefreshView.layout(refreshLeft, getPaddingTop(), refreshLeft + mRefreshViewSize,
                getPaddingTop() + mRefreshViewSize);
        applyOffset(mTargetOffset, false);
    }

    /** Moves the content down by offset and places the spinner centred in the gap above it. */
    private void applyOffset(int offset, boolean notify) {
        mTargetOffset = offset;
        View target = getTargetView();
        if (target != null) {
            target.setTranslationY(offset);
        }
        int refreshTop = (offset - mRefreshViewSize) / 2;
        mRefreshView.setTranslationY(refreshTop);
        mRefreshView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        if (notify && mListener != null) {
            mListener.onMoveTarget(offset);
            mListener.onMoveRefreshView(refreshTop);
        }
    }

    private void animateOffsetTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (offset == mTargetOffset) {
            applyOffset(offset, false);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mTargetOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue(), true);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing || getTargetView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mIsDragging = false;
                if (mTargetOffset > 0) {
                    // Caught while springing back: continue the drag from where the content is.
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!mIsDragging && !canChildScrollUp() && y - mInitialDownY > mTouchSlop) {
                    startDrag(mInitialDownY + mTouchSlop);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                mActivePointerId = -1;
                break;
        }
        return mIsDragging;
    }

    private void startDrag(float y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mIsDragging = true;
        mDragStartY = y;
        mDragStartOffset = mTargetOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing || getTargetView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took the touch: follow it from here.
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!mIsDragging) {
                    if (y - mInitialDownY > mTouchSlop && !canChildScrollUp()) {
                        startDrag(mInitialDownY + mTouchSlop);
                    } else {
                        return true;
                    }
                }
                int offset = mDragStartOffset + Math.round((y - mDragStartY) * DRAG_RATE);
                offset = Math.max(0, Math.min(mMaxOffset, offset));
                applyOffset(offset, true);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == mActivePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mDragStartY = ev.getY(newIndex);
                    mDragStartOffset = mTargetOffset;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = mIsDragging;
                mIsDragging = false;
                mActivePointerId = -1;
                if (wasDragging || mTargetOffset > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTargetOffset >= mRefreshOffset) {
                        mIsRefreshing = true;
                        animateOffsetTo(mRefreshOffset);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
            }
        }
        return true;
    }
}
