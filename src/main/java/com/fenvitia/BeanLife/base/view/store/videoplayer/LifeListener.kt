/*
 * Callbacks a LifeFragment forwards from its lifecycle, back-key release and configuration
 * changes.
 */
package com.fenvitia.BeanLife.base.view.store.videoplayer

import android.content.res.Configuration

interface LifeListener {
    fun onStart()

    fun onStop()

    fun onPause()

    fun onDestroy()

    fun onResume()

    fun onBackPressed()

    fun onConfigurationChanged(newConfig: Configuration?)
}
