// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not the library's code): an item that names its
// view type, used by BaseMultiItemQuickAdapter to pick the row layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
