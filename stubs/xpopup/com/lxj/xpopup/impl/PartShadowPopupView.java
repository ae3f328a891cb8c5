// Stand-in for XPopup 1.8.x (not the library's code): a popup that opens just below its atView,
// spanning the screen width, its content (getImplLayoutId()) at the top of a dimmed area that covers
// only the screen below the atView; a tap above or below the content counts as outside.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    private final FrameLayout shadowArea;

    public PartShadowPopupView(Context context) {
        super(context);
        shadowArea = new FrameLayout(context);
        addView(shadowArea, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachPopupContainer = new ContentFrame(context);
        shadowArea.addView(attachPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        inflateImpl(attachPopupContainer);
    }

    /** Moves the dimmed area's top to the atView's bottom edge (the top of the popup without one). */
    private void placeBelowAtView() {
        View atView = popupInfo.atView;
        int top = 0;
        if (atView != null) {
            int[] at = new int[2];
            int[] self = new int[2];
            atView.getLocationOnScreen(at);
            getLocationOnScreen(self);
            top = Math.max(0, at[1] + atView.getHeight() - self[1]);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadowArea.getLayoutParams();
        params.topMargin = top;
        shadowArea.setLayoutParams(params);
    }

    @Override
    protected void applyShadowBg(int color) {
        placeBelowAtView();
        shadowArea.setBackgroundColor(color);
    }

    @Override
    public View getPopupContentView() {
        return attachPopupContainer;
    }
}
