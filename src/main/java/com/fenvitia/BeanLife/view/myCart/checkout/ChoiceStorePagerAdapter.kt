/*
 * Supplies the two pages of the coupon chooser, each a ChoiceStoreCouponChildFragment. Its
 * arguments carry the page position as "type" and the shared ReqStoreCouponBean. Created fragments
 * are cached per position through soft references and reused by getItem until memory pressure
 * clears them.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvitia.BeanLife.data.bean.store.ReqStoreCouponBean
import java.lang.ref.SoftReference

class ChoiceStorePagerAdapter(fm: FragmentManager, var couponBean: ReqStoreCouponBean?):
    FragmentPagerAdapter(fm) {

    val titles = arrayOf("可用优惠券", "不可用优惠券")

    /**
     * Keyed by page position; a cleared reference makes getItem build a new fragment.
     */
    private val fragmentRefs = SparseArray<SoftReference<Fragment>>()

    private fun createFragment(position: Int): Fragment {
        val fragment = ChoiceStoreCouponChildFragment()
        val bundle = Bundle()
        // Position 0 or 1 becomes the child's type, in the same order as titles.
        bundle.putInt("type", position)
        bundle.putParcelable("reqStoreCouponBean", couponBean)
        fragment.arguments = bundle
        return fragment
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    override fun getItem(position: Int): Fragment {

        var fragment = fragmentRefs[position]?.get()
        if (fragment == null) {
            fragment = createFragment(position)
            fragmentRefs.put(position, SoftReference<Fragment>(fragment))
        }
        return fragment
    }
    override fun getCount(): Int {
        // The page count follows titles, so there are two pages.
        return titles.size
    }
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

}
