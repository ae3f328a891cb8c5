/*
 * Builds a store video player view from a JSON string. The constructor inflates the layout, parses
 * the string into a VideoPlayBean and configures the GSY player with the bean's cover image and
 * video URL. OrientationUtils starts disabled. The prepared callback switches it on, so rotation
 * and fullscreen only follow the start of playback, and the lock listener toggles it after that.
 * The host context must be a StoreDetailPageActivity, because it is cast to one when
 * OrientationUtils is created. isPlay is set from the callback, and isPause is not written in this
 * class.
 */
package com.fenvitia.BeanLife.base.view.store.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.VideoPlayBean
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

/**
 * 视频播放器 控件
 * 封装视频相关的参数设置
 */
@SuppressLint("ViewConstructor")
class StoreVideoPlayerLayout(private var mContext: Context, private val params: String) :
        FrameLayout(mContext) {

    private var tag: String = javaClass.name
    var mStandardGSYVideoPlayer: StoreVideoPlayer? = null
    var mOrientationUtils: OrientationUtils? = null
    var isPause = false  //是否暂停
    var isPlay = false  //是否播放


    /**
     * All setup runs at construction, so params must already hold parseable JSON when the view is
     * created.
     */
    init {
        initView()
    }


    /**
     * 视频初始化
     */
    private fun initView() {

        // Inflating with this as root attaches the layout as a child of this FrameLayout, and the
        // returned view is this layout itself.
        val inflate: View = View.inflate(mContext, R.layout.store_video_player_layout, this)
        mStandardGSYVideoPlayer = inflate.findViewById(R.id.detail_player)

        //接收参数
        val fromJson = Gson().fromJson(params, VideoPlayBean::class.java)

        //外部辅助的旋转，帮助全屏（横竖屏切换）
        mOrientationUtils = OrientationUtils(mContext as StoreDetailPageActivity, mStandardGSYVideoPlayer)
        //初始化不打开外部的旋转
        mOrientationUtils?.setEnable(false)

        //封面大图
        val coverImg = ImageView(mContext)
        // The cover loads into a standalone ImageView, which the builder then uses as the
        // thumbnail shown before playback.
        GlideImageLoader.loadImage(mContext, fromJson.coverImgUrl, coverImg)

        //参数组合设置
        val gsyVideoOption: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
        // Automatic rotation is off here (setRotateViewAuto false). Rotation is driven only
        // through mOrientationUtils once it is enabled, and through the fullscreen button below.
        gsyVideoOption.setThumbImageView(coverImg)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(fromJson.videoUrl)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Playback is prepared at this point. Only from here are rotation and isPlay
                    // turned on, so rotating before playback has no effect.
                    override fun onPrepared(url: String, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        mOrientationUtils?.run {
                            isEnable = true
                        }
                        isPlay = true
                    }

                    // Leaving fullscreen calls backToProtVideo on OrientationUtils to return the
                    // screen to portrait.
                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0])//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1])//当前非全屏player
                        mOrientationUtils?.run {
                            backToProtVideo()
                        }
                    }

                    override fun onEnterFullscreen(url: String?, vararg objects: Any) {
                        super.onEnterFullscreen(url, *objects);
                    }


                }).setLockClickListener { _, lock ->
                    mOrientationUtils?.run {
                        // Locking the player disables orientation handling and unlocking
                        // re-enables it, so the screen stays put while locked.
                        isEnable = !lock
                    }
                }.build(mStandardGSYVideoPlayer)

        //全屏播放
        mStandardGSYVideoPlayer?.run {
            // The fullscreen button overrides the default click. It first rotates through
            // OrientationUtils, then opens window fullscreen with both the action bar and the
            // status bar hidden.
            fullscreenButton?.setOnClickListener {
                //直接横屏
                mOrientationUtils?.resolveByClick()
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mStandardGSYVideoPlayer?.startWindowFullscreen(mContext, true, true)
            }
        }

        mStandardGSYVideoPlayer?.run {
            backButton?.visibility = View.GONE //隐藏返回按钮
            titleTextView?.visibility = View.GONE //隐藏title
        }
    }


}
