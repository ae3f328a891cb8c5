// Stand-in for XPopup 1.8.x (not the library's code): a popup whose content (getImplLayoutId(), or
// bindLayoutId when a subclass sets it) sits in the middle of the screen, at most getMaxWidth() wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** A layout a subclass may use instead of its default one; 0 for none. */
    protected int bindLayoutId;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new ContentFrame(context);
        addView(centerPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        inflateImpl(centerPopupContainer);
        // Content that asks for the full width gets the whole max width.
        View content = centerPopupContainer.getChildCount() > 0 ? centerPopupContainer.getChildAt(0) : null;
        if (content != null && content.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            centerPopupContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /** The given max width, or 86% of the window width when none was given. */
    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .86f) : popupInfo.maxWidth;
    }

    @Override
    public View getPopupContentView() {
        return centerPopupContainer;
    }
}
