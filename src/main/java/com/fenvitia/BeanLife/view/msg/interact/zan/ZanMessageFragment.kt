/*
 * The likes (赞) tab of the interaction messages. No endpoint serves likes, so the tab shows its
 * empty state.
 */
package com.fenvitia.BeanLife.view.msg.interact.zan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment

/**
 * <pre>
 *     desc   : 赞消息,互动消息的子fragment
 * </pre>
 */
class ZanMessageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zan_message, container, false)
    }

    override fun refreshData() {
    }
}
