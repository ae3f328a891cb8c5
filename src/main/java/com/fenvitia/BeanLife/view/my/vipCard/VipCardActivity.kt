/*
 * Shows a screen with a fixed title, a back button that calls onBackPressed, and a right-hand icon
 * that is given an image and made visible. onCreate must set the layout before initViews, because
 * initViews looks up the title and icons by id. A presenter passed to setPresenter is stored
 * through bindPresenter.
 */
package com.fenvitia.BeanLife.view.my.vipCard

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener

class VipCardActivity : BaseActivity(), VipCardContract.View {
    private var mode = 1
    private var presenter: VipCardContract.Presenter? = null
    override fun setPresenter(presenter: VipCardContract.Presenter?) {
        bindPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_card)
        // The views exist only after setContentView on the line above, so initViews has to come
        // after it.
        initViews()
        loadData()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "会员卡"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_right).run {
            setImageResource(R.drawable.icon_gwc)
            visibility = View.VISIBLE
            clickListener {

            }
        }
    }

    private fun loadData() {
    }

    fun bindPresenter(presenter: VipCardContract.Presenter?) {
        this.presenter = presenter
    }
}
