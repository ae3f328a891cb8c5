package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener;

/**
 * RecyclerView that asks its listener for the next page when the list is scrolled to its end.
 * One request at a time: after onLoadMore nothing more is asked until the page arrives
 * (notifyMoreFinish or loadMoreEnd). setLoadMoreEnable(false) stops asking.
 */
public class RefreshRecyclerView extends RecyclerView {

    private boolean loadMoreEnable = true;
    private boolean loadingMore;
    private OnRecyclerLoadMoreListener loadMoreListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dy > 0 || dx > 0) && !canScrollVertically(1) && !canScrollHorizontally(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setOnRecyclerLoadMoreListener(OnRecyclerLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /** The page asked for has arrived (or failed): the next scroll to the end may ask again. */
    public void loadMoreEnd() {
        loadingMore = false;
    }

    /** A page arrived: rows are redrawn and load-more stays on only if more pages remain. */
    public void notifyMoreFinish(boolean hasMore) {
        loadingMore = false;
        loadMoreEnable = hasMore;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    private void loadMore() {
        if (loadMoreEnable && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
