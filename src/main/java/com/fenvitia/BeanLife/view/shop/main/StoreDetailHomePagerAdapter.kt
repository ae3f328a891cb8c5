/*
 * Supplies the store home's two fixed pages to a view pager. It holds one instance of each page
 * and orders both pages and titles by goodsFirst, so position 0 is the goods page only when
 * goodsFirst is true.
 */
package com.fenvitia.BeanLife.view.shop.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.fenvitia.BeanLife.view.shop.home.goods.ShopHomeGoodsFragment
import com.fenvitia.BeanLife.view.shop.home.recommend.ShopRecommendFragment

/**
 * The two pages of a store's home: the store's decoration (推荐) and all its goods (商品); with
 * goodsFirst the goods page comes first.
 */
class StoreDetailHomePagerAdapter(goodsFirst: Boolean, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val recommend = ShopRecommendFragment()
    /**
     * The arguments are set at construction, before the pager attaches the fragment, so they are
     * there when it is created.
     */
    private val goods = ShopHomeGoodsFragment().apply {
        arguments = Bundle().apply {
            putInt("type", 0)
            putString("searchContent", "")
            putString("groupId", "0")
        }
    }
    /**
     * pages and titles must stay in the same order, because getItem and getPageTitle share one
     * position.
     */
    private val pages: List<Fragment> = if (goodsFirst) listOf(goods, recommend) else listOf(recommend, goods)
    private val titles = if (goodsFirst) arrayOf("商品", "推荐") else arrayOf("推荐", "商品")

    fun getPageTitles(): Array<String> = titles

    /**
     * The same instance comes back for a position on every call.
     */
    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
