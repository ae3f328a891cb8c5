/*
 * Presenter for the search screen that fetches hot words and paged search results from BeanApi and
 * reads stored search history from UserSessionStore. Each network call turns loading on, runs on
 * the io scheduler and delivers on the main thread, so view methods touch the UI on the right
 * thread. Loading is turned off on both success and error before data or an error reaches the
 * view. All pending calls sit in one CompositeDisposable, so unsubscribe has to be called when the
 * view goes away to keep callbacks from reaching it after that.
 */
package com.fenvitia.BeanLife.view.pmf.home.search

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchPresenterImpl(dataSource: BeanApi, view: SearchContract.SearchView)
    : SearchContract.SearchPresenter {

    private val dataSource: BeanApi
    private val disposables: CompositeDisposable
    private val view: SearchContract.SearchView

    fun getView(): SearchContract.SearchView {
        return view
    }

    override fun loadHotWords() {
        view.showLoading(true)
        disposables.add(dataSource.getStringList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stringlist ->
                    view.showLoading(false)
                    view.showHotWords(stringlist)
                }) { e ->
                    view.showLoading(false)
                    // Only an error code of -1 shows the network error; any other code just hides
                    // the loading indicator.
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    override fun loadHistory() {
        // A synchronous read from the session store, so no loading indicator is shown.
        view.showHistory(UserSessionStore.getInstance().searchHistory)
    }

    override fun search(keyword: String, page: Int) {
        view.showLoading(true)
        // The keyword is saved to history only when the search succeeds, before the view is
        // updated, so a failed search never enters the history.
        disposables.add(dataSource.searchGoods(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    //保存本地历史
                    UserSessionStore.getInstance().saveSearchHistory(keyword)
                    view.showLoading(false)
                    view.showSearchResult(bean)
                }) { e ->
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    init {
        this.dataSource = dataSource
        this.view = view
        view.setPresenter(this)
        disposables = CompositeDisposable()
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() disposes every pending call but leaves the container usable, so loads started
        // after unsubscribe still work.
        disposables.clear()
    }
}
