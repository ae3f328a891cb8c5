/*
 * Shows a seller's on-sale goods as a checkable list with a select-all bar, a selected count and
 * two action buttons. onCreate builds the title bar and then the content, where a SellGoodsAdapter
 * is filled with five unchecked SellGoodsItem rows. Selection state lives only in each item's
 * isChecked flag: a row tap flips one flag and refreshSelection recounts, while the select-all bar
 * flips cb_button and toggleAll copies that state to every item. Both paths redraw the list and
 * rewrite tv_num, so the checkbox and the count follow the item flags.
 */
package com.fenvitia.BeanLife.view.myStore.goods.sell

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import kotlinx.android.synthetic.main.activity_manage_sell_goods.*

class ManageSellGoodsActivity : BaseActivity(), ManageSellGoodsContract.View2{
    // Set only through setPresenter, which forwards to bindPresenter.
    private var presenter: ManageSellGoodsContract.Presenter? = null
    private var  adapter : SellGoodsAdapter? = null
    // Starts at 1 and is raised by one on each load-more callback.
    private var page = 1
    override fun setPresenter(presenter: ManageSellGoodsContract.Presenter?) {
        bindPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_sell_goods)
        initTitleBar()
        initContent()
    }

    private fun initTitleBar(){
        /*---------------------初始化标题栏--------------------*/
        tv_title.text = "出售中"
        iv_back.clickListener(
                {
                    onBackPressed()
                }
        )

    }
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun initContent(){
        /*---------------------初始化内容布局--------------------*/

        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            // Left empty; only the no-argument callback below acts on a pull.
            override fun onMoveTarget(f: Int) {

            }

            override fun onRefresh() {
                // finish the refresh after a fixed delay
                qm_refresh.postDelayed({
                    qm_refresh.finishRefresh()
                }, 2000)

            }

            override fun onMoveRefreshView(f: Int) {

            }

        })

        recyclerView.layoutManager = LinearLayoutManager(this)

        // Created before being attached so the item click listener below can be registered on it;
        // the selection methods later read the rows back through adapter.datas.
        adapter = SellGoodsAdapter(this@ManageSellGoodsActivity)

        recyclerView.adapter = adapter

        // Five default items, all unchecked, so the initial count is 0 of 5.
        val list : MutableList<SellGoodsItem> = mutableListOf()

        list.add(SellGoodsItem())
        list.add(SellGoodsItem())
        list.add(SellGoodsItem())
        list.add(SellGoodsItem())
        list.add(SellGoodsItem())

        adapter!!.setDatas(list)

        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore()
            {
                ToastUtils.showShort("加载更多")
                page++
            }

        })

        adapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<SellGoodsItem> {
            // i is the tapped position and indexes the adapter's data directly; a null item
            // returns before anything changes.
            override fun onItemClick(holder: RecyclerView.ViewHolder?, i: Int, view: View?, item: SellGoodsItem?) {
                if (item == null){
                    return
                }
                // Flips the flag on the stored item, e.g. false to true, so refreshSelection sees
                // the new state.
                adapter!!.getDatas()[i]!!.isChecked = !adapter!!.getDatas()[i]!!.isChecked
                // Redraws before the recount so the row's checkbox matches its flag.
                recyclerView.notifyDataSetChanged()

                refreshSelection()
            }

        })

        // The checkbox is flipped first because toggleAll reads cb_button.isChecked as the state
        // to copy; reversing the order would apply the old state.
        ll_check_all.clickListener(
                {
                    cb_button.isChecked = !cb_button.isChecked

                    toggleAll()

                }
        )

        tv_black_button.clickListener(
                OffShelfClick
        )

        tv_main_button.clickListener(
                DeleteClick
        )

    }

    // Stateless singleton passed to clickListener as the handler; it neither reads nor changes the
    // selection.
    object OffShelfClick: (TextView?) -> Unit{
        override fun invoke(p1: TextView?) {

            ToastUtils.showShort("下架")

        }

    }

    object DeleteClick: (TextView?) -> Unit{
        override fun invoke(p1: TextView?) {

            ToastUtils.showShort("删除")

        }

    }


    /*--------------------刷新选择--------------------*/
    @SuppressLint("SetTextI18n")
    private fun refreshSelection(){

        // An empty list returns early and leaves cb_button and tv_num as they were; without this,
        // isAll would stay true and tick select-all with 0 selected.
        if (adapter!!.datas.isEmpty()){
            return
        }

        var num = 0
        // Starts true and turns false on the first unchecked item, so select-all is ticked only
        // when every item is checked; e.g. 3 of 5 checked gives num 3 and isAll false.
        var isAll = true

        for (item in adapter!!.datas){
            if (item.isChecked){
                num++
            }else{
                isAll = false
            }
        }

        cb_button.isChecked = isAll

        tv_num.text = "已选 $num 件"
    }


    /*--------------------切换全选--------------------*/
    @SuppressLint("SetTextI18n")
    private fun toggleAll(){

        // Same empty guard as refreshSelection.
        if (adapter!!.datas.isEmpty()){
            return
        }

        var num = 0

        for (item in adapter!!.datas){
            // Every item takes the checkbox state, so num ends as either 0 or the list size, e.g.
            // 5 for five items.
            item.isChecked = cb_button.isChecked

            if (item.isChecked){
                num++
            }
        }

        recyclerView.notifyDataSetChanged()

        tv_num.text = "已选 $num 件"
    }



    // Only stores the reference; setPresenter routes here.
    fun bindPresenter(presenter: ManageSellGoodsContract.Presenter?) {
        this.presenter = presenter
    }

    // Row model whose only state is the selection flag, unchecked by default.
    class SellGoodsItem {
        var isChecked: Boolean = false
    }
}
