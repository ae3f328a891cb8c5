/*
 * Builds a store navigation bar from a NavigationBean. It picks one of two layouts by nav_type and
 * inflates it into itself. It registers itself as the click listener of every item row, then gives
 * each item its text color and its icon, which Glide loads from the bean's URLs. Everything
 * happens once, in the constructor, so a different bean needs a new instance.
 */
package com.fenvitia.BeanLife.base.view.store

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.NavigationBean

@SuppressLint("ViewConstructor")
class StoreNavigationLayout : FrameLayout ,View.OnClickListener{

    private var mContext : Context? = null
    private var mNavigationBean : NavigationBean? = null

    constructor(context: Context, navigationBean: NavigationBean):super(context){
        mContext = context
        mNavigationBean = navigationBean
        initView()
    }

    private fun initView(){
        var view : View
        // nav_type 0 uses layout1 and also wires a fifth item, 1 uses layout2, and any other
        // value, including a null bean, falls back to layout1 with only four items wired.
        when(mNavigationBean?.nav_type){
            0 -> {
                // Inflating with this as root attaches the layout to this FrameLayout, so the
                // lookups below search its children.
                view = View.inflate(mContext, R.layout.store_navigation_layout1, this)
                var ll_5 = view.findViewById<LinearLayout>(R.id.ll_5)
                ll_5.setOnClickListener(this)
                // A null color or URL makes !! throw, and a color string that Color.parseColor
                // cannot read makes it throw IllegalArgumentException, so the bean must carry
                // valid values for every item it shows.
                view.findViewById<TextView>(R.id.tv_5).setTextColor(Color.parseColor(mNavigationBean?.item5Color!!))
                GlideImageLoader.loadImage(mContext,mNavigationBean?.item5Url!!,view.findViewById(R.id.iv_5))
            }
            1 -> {
                view = View.inflate(mContext, R.layout.store_navigation_layout2, this)
            }
            else -> {
                view = View.inflate(mContext, R.layout.store_navigation_layout1, this)
            }
        }
        // These lookups run after every branch, so ll_1 to ll_4, tv_1 to tv_4 and iv_1 to iv_4
        // must exist in both layouts.
        var ll_1 = view.findViewById<LinearLayout>(R.id.ll_1)
        ll_1.setOnClickListener(this)
        var ll_2 = view.findViewById<LinearLayout>(R.id.ll_2)
        ll_2.setOnClickListener(this)
        var ll_3 = view.findViewById<LinearLayout>(R.id.ll_3)
        ll_3.setOnClickListener(this)
        var ll_4 = view.findViewById<LinearLayout>(R.id.ll_4)
        ll_4.setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_1).setTextColor(Color.parseColor(mNavigationBean?.item1Color!!))
        view.findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor(mNavigationBean?.item2Color!!))
        view.findViewById<TextView>(R.id.tv_3).setTextColor(Color.parseColor(mNavigationBean?.item3Color!!))
        view.findViewById<TextView>(R.id.tv_4).setTextColor(Color.parseColor(mNavigationBean?.item4Color!!))
        GlideImageLoader.loadImage(mContext,mNavigationBean?.item1Url!!,view.findViewById(R.id.iv_1))
        GlideImageLoader.loadImage(mContext,mNavigationBean?.item2Url!!,view.findViewById(R.id.iv_2))
        GlideImageLoader.loadImage(mContext,mNavigationBean?.item3Url!!,view.findViewById(R.id.iv_3))
        GlideImageLoader.loadImage(mContext,mNavigationBean?.item4Url!!,view.findViewById(R.id.iv_4))
    }

    override fun onClick(v: View?) {
        when(v?.id){

        }
    }
}
