/*
 * Shows the store's member cards in a pager, one StoreVipCardFragment per entry in show. refresh
 * fetches the card info for the host activity's store. showCards builds a new pager adapter when
 * the card count changes; otherwise it posts the fresh info on EventBus with the current page
 * index. Requests are held in a composite that is cleared when the view is destroyed.
 */
package com.fenvitia.BeanLife.view.shop.vip

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.StoreMemberCardInfoBean
import com.fenvitia.BeanLife.data.bean.VipCardInfoEvent
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.shop.vip.pages.StoreVipCardFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_store_vip_cards.*

/**
 * 会员: the store's member cards (api/storeMember/storeMemberCardInfo), one page a card; refresh
 * reloads them and hands the new info to the pages shown.
 */
class StoreVipCardsFragment : BaseFragment() {

    private val disposables = CompositeDisposable()
    // Latest card info; its show count decides whether the next result rebuilds the pager.
    private var info: StoreMemberCardInfoBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_store_vip_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    fun refresh() {
        // The host must be StoreDetailPageActivity; the store id comes from its intent.
        val storeId = (requireActivity() as StoreDetailPageActivity).storeId
        disposables.add(DataSourceImp.getInstance().getStoreMemberCardInfo(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCards(it) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    private fun showCards(bean: StoreMemberCardInfoBean) {
        // Rebuilds on the first result or when the card count differs; e.g. 2 cards then 3
        // rebuilds, while 2 then 2 only posts an event.
        val first = info == null || info!!.show.size != bean.show.size
        info = bean
        tv_no_card.visibility = if (bean.show.isEmpty()) View.VISIBLE else View.GONE
        if (first) {
            vp_cards.adapter = CardsAdapter(bean)
        } else {
            // With the same count the pages stay, and the new info goes out in a VipCardInfoEvent
            // carrying the current page index.
            EventBus.getDefault().post(VipCardInfoEvent(vp_cards.currentItem, bean))
        }
    }

    override fun refreshData() {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, since showCards touches vp_cards and tv_no_card.
        disposables.clear()
    }

    private inner class CardsAdapter(private val bean: StoreMemberCardInfoBean) : FragmentStatePagerAdapter(childFragmentManager) {
        override fun getItem(position: Int): Fragment = StoreVipCardFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                // info is read when a page is created, so a page the state adapter rebuilds later
                // gets the latest info rather than the bean the adapter was built with.
                putParcelable("bean", info ?: bean)
                putInt("page_size", bean.show.size)
            }
        }

        override fun getCount(): Int = bean.show.size
    }
}
