/*
 * Shows a store's introduction. The owner calls setContent, and refreshData renders the text as
 * HTML, or shows a fixed no-introduction text when the content is empty.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.introduce

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_introduce.*

/**
 * 介绍: the store's introduction (HTML text from the store detail).
 */
class StoreIntroduceFragment : BaseFragment() {

    private var content = ""

    // Only stores the text. It reaches the screen on the next refreshData, which onViewCreated
    // calls, so setting it before the view exists is enough.
    fun setContent(content: String) {
        this.content = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_store_introduce, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    override fun refreshData() {
        tv_introduce.text = if (content.isEmpty()) "暂无介绍" else Html.fromHtml(content)
    }
}
