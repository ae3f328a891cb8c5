package com.fenvitia.BeanLife.base.util

import java.text.DecimalFormat

object StrUtils {
    /**
     * A phone number with its middle four digits hidden: 13812345678 gives 138****5678.
     */
    @JvmStatic
    fun HideMobile(mobile: String?): String {
        if (mobile == null || mobile.length < 11) return mobile ?: ""
        return mobile.substring(0, 3) + "****" + mobile.substring(7)
    }

    /**
     * A price with two decimals, 0 giving "0.00".
     */
    @JvmStatic
    fun fullPayPriceZero(price: Float): String {
        return DecimalFormat("0.00").format(price)
    }
}
