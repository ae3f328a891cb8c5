// Stand-in for XPopup 1.8.x (not the library's code): life-cycle callbacks of a popup.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** After the popup's content is created (once). */
    void onCreated();

    /** Each time the popup is shown. */
    void onShow();

    /** Each time the popup is dismissed. */
    void onDismiss();
}
