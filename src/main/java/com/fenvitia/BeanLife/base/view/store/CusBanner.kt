/*
 * Builds a screen-wide image carousel from a list of CusBannerBeanItem, using the youth Banner
 * library. Everything happens during construction. The view inflates store_banner_layout, converts
 * the dp height to pixels, and, when the list is non-null, passes each item's logo to the banner
 * along with BannerGlideImageLoader, autoplay, a five-second delay and an indicator gravity, then
 * starts it. The nested loader turns each logo path into a full URL by adding ConfigUtil.imgUrl
 * when it is missing, and loads it with Glide.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.GlideRoundedCornersTransform
import com.fenvitia.BeanLife.data.bean.store.CusBannerBeanItem
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

/**
 * mHeight is in dp and is used only once, to size the banner. bannerListBean is read once, so
 * later changes to the list do not reach the banner.
 */
class CusBanner(private val mContext: Context, private var mHeight:Float, private var bannerListBean:ArrayList<CusBannerBeanItem>?):FrameLayout(mContext){

        init {
            initView()
        }
    private fun initView() {
        val view=View.inflate(mContext, R.layout.store_banner_layout,null)
        val banner=view.findViewById<Banner>(R.id.banner)
        //设置banner的高度
        val layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The width is taken from ScreenUtils.getScreenWidth(), not from the parent, so it overrides the MATCH_PARENT
        // given above.
        layoutParams.width = ScreenUtils.getScreenWidth()
        // applyDimension multiplies the dp value by the display density, and toInt drops the
        // fraction. For example, 180.5 dp at density 3 gives 541.5, stored as 541 px.
        layoutParams.height=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHeight, resources.displayMetrics).toInt()
        banner.layoutParams=layoutParams
        // The layout is inflated without a root, so the banner's size comes only from the params
        // set above.
        addView(view)
        //banner设置
        if (bannerListBean != null) {
            //添加图片url集合
            //图片集合
            val images = ArrayList<Any?>()
            // Each item adds one entry in list order, so the slide order follows bannerListBean.
            for (bean in bannerListBean!!) {
                images.add(bean.logo)
            }
            //设置图片加载器
            banner.setImageLoader(BannerGlideImageLoader())
            //设置图片集合
            banner.setImages(images)
            //设置自动轮播
            banner.isAutoPlay(true)
            //设置轮播时间
            banner.setDelayTime(5000)
            //设置指示器位置
            banner.setIndicatorGravity(6)
            banner.setOnBannerListener(OnBannerListener {
            })
            // start() runs only after the loader, images and options are set. With a null list it
            // never runs and the banner shows nothing.
            banner.start()
        }

        // This call runs whether or not the list was null.
        banner.isAutoPlay(true)
    }

    /**
     * Banner图片加载
     */

    class BannerGlideImageLoader : ImageLoader(){
        override fun createImageView(context: Context): ImageView {
            val image= super.createImageView(context)
            return image
        }
        /**
         * path.toString() is used as the logo string. For example, with prefix "P", "b.jpg"
         * becomes "Pb.jpg", while "Pb.jpg" is kept as is.
         */
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            val logoUrl=path.toString()
            val url = (if (!logoUrl.startsWith(ConfigUtil.imgUrl)) ConfigUtil.imgUrl + logoUrl else logoUrl)
            // The rounded-corner transform uses a 0 dp radius, so the corners stay square.
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 0),GlideRoundedCornersTransform.CornerType.ALL)))
                .into(imageView)
        }
    }
}
