/*
 * Builds a block with an optional title and one image as wide as the screen. The JSON is parsed
 * into a SingleImageBean, and the title is shown only when present. The image height follows
 * scale, GlideImageLoader loads imageUrl, and the layout is added at full width.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.SingleImageBean

class SingleImageLayout(private val singleImageParams: String, context: Context) : FrameLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        val singleImage = Gson().fromJson<SingleImageBean>(singleImageParams, SingleImageBean::class.java)
        val contentView = View.inflate(context, R.layout.single_image_layout, null)

        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val singleImageView = contentView.findViewById<ImageView>(R.id.single_image)


        singleImage?.run {
            // A null or empty title hides the view with GONE, so it takes no space, and its text
            // is cleared.
            tvTitle.visibility = if (this.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvTitle.text = if (this.title.isNullOrEmpty()) "" else this.title


            // single_image's parent in single_image_layout must be a RelativeLayout, since the
            // cast reads the params that parent assigned.
            val lp = singleImageView.layoutParams as RelativeLayout.LayoutParams
            lp.width = ScreenUtils.getScreenWidth()
            // Here scale is width divided by height; for example, ScreenUtils.getScreenWidth() = 1080 with scale 2 gives
            // a height of 540. A zero scale makes the division infinite before the Int conversion.
            lp.height = ((ScreenUtils.getScreenWidth()) / this.scale).toInt()
            // imageUrl must be non-null here, or !! throws during construction.
            GlideImageLoader.loadImage(context, this.imageUrl!!, singleImageView)
        }



        addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }
}
