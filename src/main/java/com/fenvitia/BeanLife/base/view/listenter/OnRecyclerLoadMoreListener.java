/*
 * Callback with one no-argument method that signals a load-more request.
 */
package com.fenvitia.BeanLife.base.view.listenter;

public interface OnRecyclerLoadMoreListener {
    void onLoadMore();
}
