/*
 * Shows a goods list for one group. start puts the group id into the launching intent, and
 * onCreate reads it back to host a ShopHomeGoodsFragment set up through its arguments bundle. The
 * back button leaves the screen, and the search bar opens StoreSearchActivity with no transition
 * animation.
 */
package com.fenvitia.BeanLife.view.shop.goodslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.view.shop.home.goods.ShopHomeGoodsFragment
import com.fenvitia.BeanLife.view.shop.search.StoreSearchActivity
import kotlinx.android.synthetic.main.activity_goods_list.*

class GoodsListActivity : BaseActivity() {

    companion object {
        /**
         * The "group_id" extra key must match the one initViews reads, or the fragment gets a null
         * groupId.
         */
        fun start(context: Context, groupId: String) {
            val intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra("group_id", groupId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_list)
        initViews()
    }

    private fun initViews() {
        iv_back.clickListener {
            onBackPressed()
        }
        ll_search.clickListener {
            //打开搜索
            startActivity(StoreSearchActivity::class.java)
            overridePendingTransition(0, 0)
        }
        // The fragment is configured only through these keys: type 1, an empty search text, and
        // the group id, which is null if the activity was not launched through start.
        val groupId = intent.getStringExtra("group_id")
        val fragment = ShopHomeGoodsFragment()
        val args = Bundle()
        args.putInt("type", 1)
        args.putString("searchContent", "")
        args.putString("groupId", groupId)
        fragment.arguments = args
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, fragment).commit()
        }
    }
}
