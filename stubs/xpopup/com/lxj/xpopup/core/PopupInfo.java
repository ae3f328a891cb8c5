// Stand-in for XPopup 1.8.x (not the library's code): the options of one popup, filled by
// XPopup.Builder and read by the popup view.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Whether a popup's own confirm/cancel actions close it. */
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean enableDrag = true;
    public View atView;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
    /** 0 means no limit given. */
    public int maxWidth;
    public int maxHeight;
}
