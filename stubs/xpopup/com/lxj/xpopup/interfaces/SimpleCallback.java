// Stand-in for XPopup 1.8.x (not the library's code): an XPopupCallback that does nothing, to
// override only what is needed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
