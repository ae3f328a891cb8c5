/*
 * A plain View that only takes up space, optionally tinted. In onMeasure each dimension the parent
 * fixes exactly keeps the parent's size; otherwise width comes from mWidth and height from
 * mHeight. Only the sized constructor sets these fields, so a box built from XML stays 0 by 0
 * unless the parent fixes its size.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.fenvitia.BeanLife.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class SizeBox : View {

    private var mWidth = 0
    private var mHeight = 0
    private var mContext: Context? = null
    private var mBgColor = ""

    /**
     * height is in dp, turned into pixels by QMUIDisplayHelper.dp2px with mContext when the parent does not fix the height; width is used
     * as given, so 0 means no width unless the parent fixes it.
     */
    constructor(context: Context?, height: Int, width: Int = 0, bgColor: String = ""): super(context) {
        this.mContext = context
        this.mHeight = height
        this.mWidth = width
        this.mBgColor = bgColor
        initView()
    }

    /**
     * Keeps the context because onMeasure passes mContext to dp2px.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { this.mContext = context }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    private fun initView() {
        // Only whether bgColor is empty matters: any non-empty string applies the fixed
        // Color_EEEEEE resource, not the string's own color.
        if (mBgColor.isNotEmpty()) {
            setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.Color_EEEEEE))

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // For example, AT_MOST 500 with mWidth 0 measures 0 wide, while EXACTLY 300 measures 300
        // whatever mWidth is.
        val viewWidth = if (widthMode != View.MeasureSpec.EXACTLY) mWidth else widthSize
        // For example, mHeight 10 on a screen with density 3 gives 30 px when the parent does not
        // fix the height.
        val viewHeight = if (heightMode != View.MeasureSpec.EXACTLY) QMUIDisplayHelper.dp2px(mContext, mHeight) else heightSize
        setMeasuredDimension(viewWidth, viewHeight)

    }

}
