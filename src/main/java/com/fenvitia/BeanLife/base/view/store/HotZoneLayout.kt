/*
 * Parses a JSON string into a HotZoneBean and shows its image at full screen width, with the
 * height set by scale. Over the image it lays one transparent, clickable View per hot zone, placed
 * by size and margins inside hot_zone_container. Tapping a zone shows a short toast with that
 * zone's y value. All of this runs in the constructor.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.store.HotZoneBean

class HotZoneLayout(private val hotZoneParams:String,context: Context):FrameLayout(context) {
    init {
        initView()
    }
    private fun initView() {
        // Gson.fromJson throws JsonSyntaxException on malformed JSON, so a bad hotZoneParams makes
        // construction fail.
        val hotZoneBean: HotZoneBean = Gson().fromJson(hotZoneParams,HotZoneBean::class.java)
        val view=View.inflate(context, R.layout.hot_zone_layout,null)
        val container=view.findViewById<FrameLayout>(R.id.hot_zone_container)
        val imgBg=view.findViewById<ImageView>(R.id.image)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT))
        hotZoneBean?.let {
            val layoutParams=container.layoutParams as LayoutParams
            layoutParams.width=ScreenUtils.getScreenWidth()
            // Height is the screen width times scale, truncated. For example, 1080 px × 0.5 gives
            // 540 px.
            layoutParams.height=(ScreenUtils.getScreenWidth()*(hotZoneBean.scale)).toInt()
            val imgUrl=hotZoneBean.imageUrl
            GlideImageLoader.loadImage(context,imgUrl,imgBg)
            //添加点击区域
            if (!(hotZoneBean.hotZones.isNullOrEmpty())){
                for (hotZone in hotZoneBean.hotZones){
                   val hotView=View(context)
                    hotView.setBackgroundColor(Color.TRANSPARENT)
                   // Adding the view first gives it the container's default
                   // FrameLayout.LayoutParams, which the cast below relies on. Those params are
                   // then changed in place.
                   container.addView(hotView)
                    //获取当前点击区域的布局参数
                    val params =hotView.layoutParams as FrameLayout.LayoutParams
                    // Width, height, x and y are truncated to whole pixels and measured from the
                    // container's top-left corner.
                    params.width= hotZone.width.toInt()
                    params.height= hotZone.height.toInt()
                    params.topMargin= hotZone.y.toInt()
                    params.leftMargin= hotZone.x.toInt()
                    // Each listener captures its own hotZone, so every view reports the y value of
                    // its own zone.
                    hotView.clickListener {
                        ToastUtils.showShort("热区${hotZone.y}")
                    }
                }
            }

        }

    }


}
