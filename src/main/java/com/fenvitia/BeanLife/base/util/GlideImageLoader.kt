package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.c_2
import com.bumptech.glide.d.g as RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil

class GlideImageLoader {

    companion object {

        fun loadImage(context: Context, imageUrl: String?, imageView: ImageView) {
            var newImageUrl: String? = ""
            // Null or empty URLs stay "", so Glide fails and shows the placeholder image.
            if(null != imageUrl && !imageUrl.isEmpty()) {
                // Only URLs starting with "http" are used as given; any other path gets
                // ConfigUtil.imgUrl put in front.
                newImageUrl = if(imageUrl.startsWith("http")) {
                    imageUrl
                } else {
                    ConfigUtil.imgUrl + imageUrl
                }
            }

            // The same no-image drawable is used for the loading, error and fallback states.
            val requestOptions = RequestOptions().a(R.drawable.icon_no_img)
                .c(R.drawable.icon_no_img)
                .b(R.drawable.icon_no_img)
                .e()
            c_2.b(context).a(newImageUrl).a(requestOptions).a(imageView)
        }
    }
}
