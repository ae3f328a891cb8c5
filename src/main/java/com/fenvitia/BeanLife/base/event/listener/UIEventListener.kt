package com.fenvitia.BeanLife.base.event.listener

import android.os.Message

/**
 * Receives the app-wide UI events (network up or down, ...) that FenviTiaApp's dispatcher sends.
 */
interface UIEventListener {
    fun handleUIEvent(msg: Message?)
}
