/*
 * Builds a solid-colour GradientDrawable from a colour string such as "#757575". A shape of -1
 * means a rectangle, and a radius of -1 leaves the corners unrounded. Color.parseColor throws
 * IllegalArgumentException on a string it cannot read.
 */
package com.fenvitia.BeanLife.base.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class  ShapeDrawableUtils {
    /**
     *
     * @param radius    圆角半径
     * @param shape     形状（参照GradientDrawable）
     * @param color     颜色 例：#757575
     * @return 生成的GradientDrawable
     */
    public static GradientDrawable createShape(int radius, int shape, String color) {
        int backgroundColor = Color.parseColor(color);//背景颜色
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(backgroundColor);
        if (-1 == shape) {
            myGrad.setShape(GradientDrawable.RECTANGLE);
        } else {
            myGrad.setShape(shape);
        }
        if (-1 != radius) {
            // setCornerRadius takes pixels, so the caller must convert dp values first.
            myGrad.setCornerRadius(radius);
        }
        return myGrad;
    }
}
