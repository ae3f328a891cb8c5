/*
 * A fragment with an empty layout that forwards its lifecycle to one LifeListener. The events are
 * start, stop, resume, pause, destroy and configuration change, plus the back key released while
 * its view has focus. One listener is held at a time, so a later addLifeListener replaces the
 * earlier one, and removeLifeListener stops all forwarding.
 */
package com.fenvitia.BeanLife.base.view.store.videoplayer

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenvitia.BeanLife.R

class LifeFragment : Fragment() {

    private var lifeListener : LifeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_empty, container, false)
    }

    /**
     * Replaces any earlier listener rather than adding to a list.
     */
    fun addLifeListener(listener: LifeListener){
        lifeListener = listener
    }

    fun removeLifeListener(){
        lifeListener = null
    }

    override fun onStart() {
        super.onStart()
        if (lifeListener != null) {
            lifeListener!!.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (lifeListener != null) {
            lifeListener!!.onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (lifeListener != null) {
            lifeListener!!.onResume()
        }
        // The key listener is set again on every resume. The root view is made focusable in touch
        // mode and given focus because key events reach only a focused view.
        val view = view
        if (view != null) {
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the release fires, so one press calls onBackPressed once. The release
                    // is consumed even when no listener is set, while the press event returns
                    // false.
                    if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (lifeListener != null) {
                            lifeListener!!.onBackPressed()
                        }
                        return true
                    }
                    return false
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        if (lifeListener != null) {
            lifeListener!!.onPause()
        }
    }

    /**
     * The listener is not cleared here; callers drop it with removeLifeListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (lifeListener != null) {
            lifeListener!!.onDestroy()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (lifeListener != null) {
            lifeListener!!.onConfigurationChanged(newConfig)
        }
    }
}
