// Stand-in for XPopup 1.8.x (not the library's code): told which image the viewer now shows, so
// the caller can hand it the matching source ImageView.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
