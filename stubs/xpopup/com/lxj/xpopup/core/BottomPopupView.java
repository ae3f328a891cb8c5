// Stand-in for XPopup 1.8.x (not the library's code): a popup whose content (getImplLayoutId())
// spans the width of the screen at its bottom, getPopupHeight() high when given, never higher than
// getMaxHeight(). Dragging it down is not supported.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new ContentFrame(context);
        addView(bottomPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        inflateImpl(bottomPopupContainer);
    }

    @Override
    public View getPopupContentView() {
        return bottomPopupContainer;
    }
}
