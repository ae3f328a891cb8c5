// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not the library's code): a BaseQuickAdapter whose
// items name their own view type (MultiItemEntity.getItemType), each type inflating the layout
// registered for it with addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("No layout added with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(parent, layouts.valueAt(index));
    }
}
