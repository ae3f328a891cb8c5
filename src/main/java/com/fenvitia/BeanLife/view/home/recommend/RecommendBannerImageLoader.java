/*
 * Banner image loader for the recommend banner that, like the goods loader, completes each item
 * into a full image URL. It then loads the image through Glide with a GlideRoundedCornersTransform
 * on all corners.
 */
package com.fenvitia.BeanLife.view.home.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvitia.BeanLife.base.ConfigUtil;
import com.fenvitia.BeanLife.base.view.GlideRoundedCornersTransform;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * 功能：轮播图 圆角图片加载
 */

public class RecommendBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        ImageView iv = (ImageView) imageView;

        // Delegates to the public loadImage, so an ImageView outside the banner can reuse the same
        // URL and rounding steps.
        loadImage(context,path,iv);
    }

    //轮播图，图片加载
    public void loadImage(Context context, Object path,ImageView iv){
        String url = path.toString();
        //相对路径补全为完整图片地址
        if(!url.startsWith(ConfigUtil.Companion.getImgUrl())){
            // For example, a path "banner/1.png" becomes the image base URL followed by
            // "banner/1.png"; a path that already starts with that base is left unchanged.
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        // The corner radius is the value QMUIDisplayHelper derives from this context and 5, and
        // CornerType.ALL applies it to every corner.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL)))
                .into(iv);
    }



    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
