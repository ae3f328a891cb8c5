/*
 * Supplies the two reservation pages and the titles that ReserveActivity uses as tab labels. Each
 * page is a ReserveFragment whose "type" argument equals its position, 0 or 1, and the page count
 * follows the titles array.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import java.lang.ref.SoftReference

class ReserveActivityPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Fragments are held by position behind soft references, so a page is reused while still
     * reachable and rebuilt after the garbage collector clears it.
     */
    private val fragmentCache = SparseArray<SoftReference<Fragment>>()
    private val titles = arrayOf(
        "预约到店", "预约上门"
    )

    fun getTitles(): Array<String> {
        return titles
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun createFragment(position: Int): Fragment {
        val fragment = ReserveFragment()
        val bundle = Bundle()
        bundle.putInt("type", position)
        fragment.setArguments(bundle)
        return fragment
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
     * position. A live cached fragment is returned; otherwise a new one is created and cached.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        val softReference = fragmentCache.get(position)
        if (softReference?.get() != null) {
            fragment = softReference.get()
        }
        if (fragment == null) {
            fragment = createFragment(position)
            fragmentCache.put(position, SoftReference<Fragment>(fragment!!))
        }
        return fragment!!
    }


    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    /**
     * The empty body skips FragmentPagerAdapter's detach, so a page stays attached once created.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }
}
