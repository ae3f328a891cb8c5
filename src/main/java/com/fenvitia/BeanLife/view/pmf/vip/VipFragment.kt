package com.fenvitia.BeanLife.view.pmf.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment

/**
 * The VIP tab's page; the main screen keeps a place for it but shows the welfare tab instead.
 */
class VipFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip, container, false)
    }
}
