/*
 * Renders a store section title from a JSON string. The string is parsed into a StoreTitleBean,
 * sub_title_layout is inflated into this view, and the bean's fields then set the title and
 * description text, color, sp size and boldness. They also set whether the underline shows,
 * whether the title is centered and the background color. A null bean leaves the inflated layout
 * unstyled.
 */
package com.fenvitia.BeanLife.base.view.store

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.store.StoreTitleBean

@SuppressLint("ViewConstructor")
class SubTitleLayout : FrameLayout {

    private var mContext: Context? = null
    private var params: String? = null


    constructor(context: Context, params: String) : super(context, null) {
        this.mContext = context
        this.params = params
        initView()
    }

    private fun initView() {
        // Gson returns null for null input, which the check below handles, while malformed JSON
        // throws JsonSyntaxException out of the constructor.
        var titleBean = Gson().fromJson(params, StoreTitleBean::class.java)
        var view: View = View.inflate(mContext, R.layout.sub_title_layout, this)
        // This local shadows the params field. It is centered and is applied to the title only
        // when isCenter is set.
        var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        if (titleBean != null) {
            view.findViewById<View>(R.id.under_line).visibility = if (titleBean.isUnderLine) View.VISIBLE else View.GONE
            var title_textview = view.findViewById<TextView>(R.id.tv_title)
            title_textview.text = titleBean.title
            // parseColor throws on a color string it cannot read, so titleColor and descColor must
            // be valid.
            title_textview.setTextColor(Color.parseColor(titleBean.titleColor))
            title_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBean.titleSize.toFloat())
            // Replacing the title's layout params discards any rules set in the layout XML, so a
            // centered title loses its original positioning.
            if (titleBean.isCenter) title_textview.layoutParams = params
            title_textview.typeface = if (titleBean.isTitleBold) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

            var desc_textview = view.findViewById<TextView>(R.id.tv_desc)
            desc_textview.text = titleBean.desc
            desc_textview.setTextColor(Color.parseColor(titleBean.descColor))
            desc_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBean.descSize.toFloat())
            desc_textview.typeface = if (titleBean.isDescBold) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
            var rl_root = view.findViewById<RelativeLayout>(R.id.rl_root)
            // An empty bgColor keeps the background from the layout; otherwise ColorUtils converts
            // the string.
            if (titleBean.bgColor.isNotEmpty()) rl_root.setBackgroundColor(ColorUtils.string2Int(titleBean.bgColor))
        }
    }

}
