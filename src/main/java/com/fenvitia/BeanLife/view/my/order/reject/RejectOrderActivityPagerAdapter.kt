/*
 * Supplies the after-sale pager's three pages and their titles. getItem returns a cached page
 * while its soft reference still holds one; otherwise createFragment builds the page and caches it
 * by position. destroyItem leaves pages in place. Position 0 is the apply page, and positions 1
 * and 2 are RejectOrderFragment instances that learn their position through a type argument.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvitia.BeanLife.view.my.order.reject.apply.ApplyRejectOrderFragment
import java.lang.ref.SoftReference

class RejectOrderActivityPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Keyed by page position. Soft references let the garbage collector clear a page under memory
     * pressure, after which getItem builds a fresh one.
     */
    private val fragmentCache: SparseArray<SoftReference<Fragment>> =
        SparseArray<SoftReference<Fragment>>()
    val titles = arrayOf("申请", "处理中", "申请记录")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            ApplyRejectOrderFragment()
        } else {
            val fragment = RejectOrderFragment()
            val bundle = Bundle()
            // The fragment reads this back as its type, so position 1 gives type 1 and position 2
            // gives type 2.
            bundle.putInt("type", position)
            fragment.arguments = bundle
            fragment
        }
    }

    override fun getItem(position: Int): Fragment {
        val fragmentSoftReference = fragmentCache[position]
        var fragment: Fragment? = null
        if (fragmentSoftReference?.get() != null) {
            fragment = fragmentSoftReference.get()
        }
        // Reached both on first use and when the soft reference was cleared, so a collected page
        // is rebuilt and recached under the same position.
        if (fragment == null) {
            fragment = createFragment(position)
            fragmentCache.put(position, SoftReference(fragment))
        }
        return fragment!!
    }

    override fun getCount(): Int {
        // The page count follows the title array, which the activity also indexes for its tab
        // labels.
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // pages are kept, so the super call is skipped
    }

}
