/*
 * Stand-in for QMUI Android 1.x QMUIDirection (not the library's code): the direction a
 * QMUIViewHelper slide moves the view in.
 */
package com.qmuiteam.qmui.util;

public enum QMUIDirection {
    LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
}
