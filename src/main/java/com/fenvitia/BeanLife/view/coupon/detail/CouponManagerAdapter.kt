/*
 * Supplies the four pages of a ViewPager, each a NewCouponFragment told which coupon type to list
 * through a "type" argument. getItem reuses a fragment from a soft-reference cache keyed by
 * position, and builds a new one only when none is cached or the cached one was collected.
 * destroyItem does nothing, so created pages stay attached.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLife.view.coupon.pages.NewCouponFragment

import java.lang.ref.SoftReference

class CouponManagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var titles: Array<String> = arrayOf("全部", "满减券", "折扣券", "商品兑换券")
    private var fragmentCache: SparseArray<SoftReference<Fragment>> = SparseArray()

    fun getTitles(): Array<String> = titles

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun createCouponFragment(position: Int): Fragment {

        val fragment = NewCouponFragment()
        val bundle = Bundle()
        var type: Int
        // Positions map to type values that are not the position itself: 2 gives 5 and 3 gives 6,
        // and any other position gets -1.
        when (position) {
            0 -> type = 0
            1 -> type = 1
            2 -> type = 5
            3 -> type = 6
            else -> type = -1
        }
        bundle.putInt("type",type)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItem(int: Int): Fragment {
        val soft = fragmentCache.get(int)
        var fragment: Fragment? = null
        // The garbage collector can clear a soft reference, so a cache entry may exist yet hold no
        // fragment.
        if (soft?.get() != null) {
            fragment = soft.get()
        }
        if (fragment == null) {
            fragment = createCouponFragment(int)
            fragmentCache.put(int, SoftReference(fragment))
        }
        return fragment!!
    }

    override fun getCount(): Int {
        // The page count follows the title array, so adding a tab also needs a matching case in
        // createCouponFragment.
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {

        return super.getItemPosition(obj)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Intentionally empty so pages are kept
    }
}
