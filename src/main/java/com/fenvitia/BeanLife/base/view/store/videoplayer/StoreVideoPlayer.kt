/*
 * Specializes the GSY standard player for the store: it supplies the store_video_player layout and
 * replaces the start button images. While playing, the button shows a pause image, and in every
 * other state it shows the store play image. It changes only these two hooks and keeps the base
 * player's behavior otherwise.
 */
package com.fenvitia.BeanLife.base.view.store.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.fenvitia.BeanLife.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class StoreVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The error branch and the default branch set the same image, so only the playing state looks
     * different, and a start button that is not an ImageView is left unchanged.
     */
    override fun updateStartImage() {
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector)
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.store_video_click_play_selector)
            } else {
                imageView.setImageResource(R.drawable.store_video_click_play_selector)
            }
        }
    }

    /**
     * The base player builds its view from the layout returned here, so store_video_player must
     * provide the widgets the base class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.store_video_player
    }
}
