package com.fenvitia.BeanLife.base.util

import android.os.Handler
import android.os.Looper

object HandlerUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The one handler on the main thread.
     */
    @JvmStatic
    fun getMainZooerHandler(): Handler = mainHandler
}
