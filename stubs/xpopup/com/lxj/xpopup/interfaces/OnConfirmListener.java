// Stand-in for XPopup 1.8.x (not the library's code): called when a confirm popup's confirm is tapped.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
