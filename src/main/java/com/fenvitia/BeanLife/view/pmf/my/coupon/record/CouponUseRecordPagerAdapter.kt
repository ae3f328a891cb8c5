/*
 * Feeds a two-page pager with UseRecordFragment pages and caches each one by position, so
 * getFragment returns the page the pager shows. Each new page gets its position and a status of
 * position + 1: page 0 asks for status 1 and page 1 for status 2.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.record

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

/**
 * 优惠券使用记录的两页：已使用（status 1）与已过期（status 2）
 */
class CouponUseRecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = arrayOf("已使用", "已过期")
    private val fragments = SparseArray<Fragment>()

    fun getTitles(): Array<String> = titles

    fun getFragment(position: Int): Fragment = getItem(position)

    override fun getItem(position: Int): Fragment {
        var fragment = fragments.get(position)
        if (fragment == null) {
            fragment = UseRecordFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putInt("status", position + 1)
                }
            }
            fragments.put(position, fragment)
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The fragment manager may reattach a page it already holds instead of calling getItem, so
        // the cache is overwritten with the fragment actually shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun getCount(): Int = titles.size
}
