/*
 * Tells TabSegment to use no custom typeface and to draw both selected and unselected tab titles
 * in bold.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.graphics.Typeface
import com.fenvitia.BeanLife.base.view.qmui.TabSegment

class ReserveActivityTypefaceProvider : TabSegment.TypefaceProvider {

    override fun getTypeface(): Typeface? {
        return null
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun isNormalTabBold(): Boolean {
        return true
    }
}
