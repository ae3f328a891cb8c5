/*
 * Stand-in for QMUI Android 1.x QMUISpanTouchFixTextView (not the library's code): a TextView
 * whose clickable spans react to taps (QMUITouchableSpan shows its pressed colours) while a tap
 * outside any span is left to the view's own click handling or its parent, instead of being
 * swallowed as a plain LinkMovementMethod would.
 */
package com.qmuiteam.qmui.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends TextView {

    private boolean mSpanTouchEnabled;
    private ClickableSpan mPressedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the clickable spans in the text respond to touches. */
    public void setMovementMethodDefault() {
        boolean clickable = isClickable();
        boolean longClickable = isLongClickable();
        // LinkMovementMethod keeps the span colours and selection right; touches themselves are
        // routed in onTouchEvent below.
        setMovementMethod(LinkMovementMethod.getInstance());
        setFocusable(false);
        setClickable(clickable);
        setLongClickable(longClickable);
        mSpanTouchEnabled = true;
    }

    private ClickableSpan findSpan(MotionEvent event) {
        if (!(getText() instanceof Spannable) || getLayout() == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private void setPressedSpan(ClickableSpan span) {
        if (mPressedSpan instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) mPressedSpan).setPressed(false);
        }
        mPressedSpan = span;
        if (span instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) span).setPressed(true);
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSpanTouchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ClickableSpan span = findSpan(event);
                setPressedSpan(span);
                if (span != null) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mPressedSpan != null) {
                    if (findSpan(event) != mPressedSpan) {
                        setPressedSpan(null);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP: {
                ClickableSpan span = mPressedSpan;
                if (span != null) {
                    setPressedSpan(null);
                    if (findSpan(event) == span) {
                        span.onClick(this);
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mPressedSpan != null) {
                    setPressedSpan(null);
                    return true;
                }
                break;
        }
        // Outside a span the text behaves as a plain TextView: consumed only if clickable.
        return (isClickable() || isLongClickable()) && super.onTouchEvent(event);
    }
}
