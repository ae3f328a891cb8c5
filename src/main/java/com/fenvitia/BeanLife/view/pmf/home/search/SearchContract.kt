/*
 * Declares the contract between the search screen and its presenter: the presenter loads hot
 * words, stored history and paged search results, and the view receives each result along with
 * loading and network-error signals.
 */
package com.fenvitia.BeanLife.view.pmf.home.search

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.SearchListBean
import io.realm.RealmList
import java.util.ArrayList

interface SearchContract {

    interface SearchView : BaseView<SearchPresenter> {

        fun showLoading(b: Boolean)

        fun showSearchResult(bean: SearchListBean)

        fun showHotWords(words: ArrayList<String>)

        fun showHistory(history: RealmList<String>?)

        fun showNetworkError()

    }

    interface SearchPresenter : BasePresenter {

        fun loadHotWords()

        fun loadHistory()

        fun search(keyword:String, page:Int)

    }
}
