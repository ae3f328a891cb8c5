/*
 * Shows a store's showcase goods in a two-column grid with a "more" label for the next page;
 * tapping a card opens that goods page. setCardId must be called before the view is created,
 * because onViewCreated loads page 1 at once; otherwise that request uses an empty id. load runs
 * the request on an IO thread. On the main thread, the reply's current_page decides whether its
 * rows replace the list or are appended, and that page is the one the next "more" tap builds on.
 * refreshData starts again from page 1.
 */
package com.fenvitia.BeanLife.view.spu.goods

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.spu.SpuGoodsListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_spu_goods.*

/**
 * 橱窗: the store's showcase goods (api/store/showCaseSpuInfo), paged; a row opens the goods.
 */
class SpuGoodsFragment : BaseFragment() {

    private var storeId = ""
    // This is the last page the server confirmed, not the one asked for, so a failed request
    // leaves it unchanged and the next "more" tap asks for the same page again.
    private var page = 1
    private val disposables = CompositeDisposable()
    private val adapter = object : BaseQuickAdapter<SpuGoodsListBean.DataBean, BaseViewHolder>(R.layout.item_spu_goods) {
        override fun convert(helper: BaseViewHolder, item: SpuGoodsListBean.DataBean) {
            helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_price, "¥" + item.min_price)
                .setText(R.id.tv_goods_sell, "已售" + item.sell_num)
            // Only the first image is shown; with no images the loader is given null.
            GlideImageLoader.loadImage(mContext, item.images.firstOrNull(), helper.getView<ImageView>(R.id.iv_goods_img))
        }
    }

    // This only stores the id and does not reload, so a change made after the view exists takes
    // effect on the next refreshData or "more" tap.
    fun setCardId(id: String) {
        storeId = id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_spu_goods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_goods.layoutManager = GridLayoutManager(requireActivity(), 2)
        recycler_goods.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // The goods page opens with the item's own store_id, not this fragment's storeId.
            GoodsDetailNewActivity.start(requireActivity(), item.id, item.store_id)
        }
        tv_more.setOnClickListener { load(page + 1) }
        refreshData()
    }

    override fun refreshData() {
        load(1)
    }

    private fun load(page: Int) {
        disposables.add(DataSourceImp.getInstance().getSpuGoodsListFiltered(storeId, 1, null, UserSessionStore.getInstance().id, page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.page = it.current_page
                // Example: a reply with current_page 1 replaces whatever was shown, which
                // refreshData relies on; a reply with current_page 3 is appended after pages 1 and
                // 2.
                if (it.current_page == 1) adapter.setNewData(it.data) else adapter.addData(it.data)
                // Example: last_page 3 with current_page 2 shows the "more" label, while 3 with 3
                // hides it.
                tv_more.visibility = if (it.last_page > it.current_page) View.VISIBLE else View.GONE
                // This checks the adapter's whole list, not just the reply, so an empty later page
                // does not bring the empty label up over earlier rows.
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any pending load once the view is gone, so its callback cannot touch the grid
        // or the labels.
        disposables.clear()
    }
}
