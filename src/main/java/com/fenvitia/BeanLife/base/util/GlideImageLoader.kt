/*
 * Loads an image URL into an ImageView with Glide, prefixing relative paths with
 * ConfigUtil.imgUrl.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil

class GlideImageLoader {

    companion object {

        fun loadImage(context: Context, imageUrl: String?, imageView: ImageView) {
            var newImageUrl: String? = ""
            if(null != imageUrl && !imageUrl.isEmpty()) {
                // Anything starting with "http", https included, is used as-is, while "a/b.png"
                // becomes ConfigUtil.imgUrl + "a/b.png". Null or empty input gets no prefix.
                newImageUrl = if(imageUrl.startsWith("http")) {
                    imageUrl
                } else {
                    ConfigUtil.imgUrl + imageUrl
                }
            }

            // One drawable covers the loading, failure and null-model cases.
            val requestOptions = RequestOptions().placeholder(R.drawable.icon_no_img)
                .error(R.drawable.icon_no_img)
                .fallback(R.drawable.icon_no_img)
                .centerCrop()
            Glide.with(context).load(newImageUrl).apply(requestOptions).into(imageView)
        }
    }
}
