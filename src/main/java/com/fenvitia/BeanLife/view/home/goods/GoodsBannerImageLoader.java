/*
 * Banner image loader that turns each banner item into a complete image URL and loads it into the
 * banner's ImageView through Glide, with plain RequestOptions and no transformation.
 */
package com.fenvitia.BeanLife.view.home.goods;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvitia.BeanLife.base.ConfigUtil;
import com.youth.banner.loader.ImageLoader;

/**
 * 功能：轮播图 图片加载
 */

public class GoodsBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The banner passes in the view made by createImageView, whose return type is ImageView,
        // so this cast holds.
        ImageView iv = (ImageView) imageView;
        loadImage(context,path,iv);
    }
    //轮播图，图片加载
    public void loadImage(Context context, Object path,ImageView iv){
        // The item's toString is taken as the URL, so a null path throws here.
        String url = path.toString();
        //相对路径补全为完整图片地址
        if(!url.startsWith(ConfigUtil.Companion.getImgUrl())){
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions())
                .into(iv);
    }



    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
