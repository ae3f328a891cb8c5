// Stand-in for XPopup 1.8.x (not the library's code): the animation a popup is asked to open with.
// The stand-in shows popups without animating them.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromBottom
}
