/*
 * Loads images for the PMF home banner by turning each item into a complete image URL. Glide then
 * draws it with all four corners rounded through GlideRoundedCornersTransform.
 */
package com.fenvitia.BeanLife.view.pmf.home;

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
 * 功能：PMF首页-轮播图 圆角图片加载
 */
public class PmfBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        ImageView iv = (ImageView) imageView;
        // Delegates to the public loadImage, so the same URL and rounding logic can also serve an
        // ImageView outside the banner.
        loadImage(context,path,iv);
    }
    //轮播图，图片加载
    public void loadImage(Context context, Object path,ImageView iv){
        // A null path throws here, because toString is called on it directly.
        String url = path.toString();
        //相对路径补全为完整图片地址
        if(!url.startsWith(ConfigUtil.Companion.getImgUrl())){
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL)))
                .into(iv);
    }



    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
