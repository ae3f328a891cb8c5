package com.fenvitia.BeanLife.view.myStore.goods.add

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener

/**
 * Adding goods to the store: the screen the store centre's add entry opens, with its title and
 * back; like the store's other screens it sends nothing yet.
 */
class AddGoodsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_goods)
        findViewById<TextView>(R.id.tv_title).text = "添加商品"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }
}
