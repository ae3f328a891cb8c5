// Stand-in for XPopup 1.8.x (not the library's code): the base of every popup. show() lays the
// popup over the whole activity window (added to its decor view, so fragments put into the popup's
// containers are found by the activity), builds the content once (initPopupContent, onCreate), dims
// the rest of the screen and calls onShow; a tap outside the content or the back key dismisses it
// when the PopupInfo allows it; dismiss() removes it and calls onDismiss and the callback.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;
    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) parent.removeView(BasePopupView.this);
            onDismiss();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The layout shown inside the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The view that holds the content; taps outside it count as outside the popup. */
    public abstract View getPopupContentView();

    /** Builds the content; called once, before onCreate. */
    protected void initPopupContent() {
    }

    /** Called once, after the content is built. */
    protected void onCreate() {
    }

    /** Called each time the popup is shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** 0 means no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** 0 means no limit. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** 0 means the content's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** 0 means the content's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Paints the dimmed background; a popup that dims only part of the screen overrides this. */
    protected void applyShadowBg(int color) {
        setBackgroundColor(color);
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        removeCallbacks(removeRunnable);
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) findActivity(getContext()).getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        setVisibility(VISIBLE);
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated();
        }
        applyShadowBg(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? 0 : XPopup.getShadowBgColor());
        bringToFront();
        requestFocus();
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
        return this;
    }

    /** Hides the popup; it leaves the window on the next frame, then onDismiss runs. */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        setVisibility(INVISIBLE);
        post(removeRunnable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by the content end here; none goes through to the screen below.
        if (event.getAction() == MotionEvent.ACTION_UP && showing
                && !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
            View content = getPopupContentView();
            boolean inside = false;
            if (content != null && content.getParent() != null) {
                Rect rect = new Rect(0, 0, content.getWidth(), content.getHeight());
                offsetDescendantRectToMyCoords(content, rect);
                inside = rect.contains((int) event.getX(), (int) event.getY());
            }
            if (!inside) dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context to show in");
    }

    /** Holds the content and keeps it within the popup's size limits. */
    protected class ContentFrame extends FrameLayout {
        public ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int limit(int spec, int exact, int max) {
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (exact > 0) {
                return MeasureSpec.makeMeasureSpec(max > 0 ? Math.min(exact, max) : exact, MeasureSpec.EXACTLY);
            }
            if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || size > max)) {
                return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            return spec;
        }
    }

    /** Inflates getImplLayoutId() into the container. */
    protected void inflateImpl(ViewGroup container) {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) android.view.LayoutInflater.from(getContext()).inflate(layoutId, container, true);
    }
}
