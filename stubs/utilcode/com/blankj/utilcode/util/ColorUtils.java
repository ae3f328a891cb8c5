/*
 * Stand-in for Blankj AndroidUtilCode's ColorUtils (not the library's code): colour resources through the
 * application Context, colour strings through android.graphics.Color.
 */
package com.blankj.utilcode.util;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int id) {
        return Utils.getApp().getResources().getColor(id, Utils.getApp().getTheme());
    }

    public static int string2Int(String colorString) {
        return Color.parseColor(colorString);
    }
}
