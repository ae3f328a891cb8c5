/*
 * Backs a RecyclerView with a list of items of type T. When that list is null or empty, it shows a
 * single placeholder row whose layout resource id doubles as its view type. Plain methods such as
 * setDatas, addDatas or removeItemData only change the list; each notify-prefixed variant calls
 * the plain one and then tells the RecyclerView, so callers using a plain method must refresh the
 * view themselves. getItemCount and getItemViewType choose between placeholder and content rows,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder passes content rows
 * to the subclass. The default initView gives each created row a click listener that reports the
 * tapped position and its item, or null on the placeholder.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;
    /**
     * Layout inflated for the placeholder row; the same value is returned as its view type, so it
     * has to differ from any type the subclass uses for content rows.
     */
    private int ITEM_TYPE_NULL = R.layout.item_empty_view;
    /**
     * Written by each onCreateViewHolder call just before inflating; it carries nothing from one
     * call to the next.
     */
    private int layoutResId;
    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * When true, an empty or null list yields one placeholder row; when false, it yields no rows
     * at all.
     */
    private boolean showDataNull = true;

    public RecyclerBaseAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    public void setEmptyView(int resId){
        this.ITEM_TYPE_NULL = resId;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, View view, T t);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        // Copies the given list, so later changes to the caller's list don't reach the adapter; a
        // null stays null, which getItemCount treats like an empty list.
        this.mDatas = datas == null ? null : new ArrayList<>(datas);
    }

    public void setDatas(T[] items) {
        this.mDatas = new ArrayList<>(Arrays.asList(items));
    }

    public void addDatas(List<T> datas) {
        if (this.mDatas == null) {
            // A copy is made here too, so the first batch added does not become the caller's own
            // list.
            this.mDatas = new ArrayList<>(datas);
        } else {
            this.mDatas.addAll(datas);
        }
    }

    public void addItemData(T data) {
        if (mDatas == null)
            mDatas = new ArrayList<>();
        mDatas.add(data);
    }

    public void notifyAddItemData(T data) {
        addItemData(data);
        this.notifyDataSetChanged();

    }

    public void notifySetDatas(List<T> data) {
        setDatas(data);
        // A refresh is sent for any list, so an empty or null list replaces the rows shown before
        // with the placeholder.
        this.notifyDataSetChanged();
    }

    public void notifySetDatas(T[] items) {
        setDatas(items);
        this.notifyDataSetChanged();
    }

    public void notifyAddDatas(List<T> data) {
        addDatas(data);
        this.notifyDataSetChanged();
    }

    /**
     * 将数据插入到列表头部
     */
    public void addTopDatas(List<T> data) {
        if (this.mDatas == null) {
            // Unlike setDatas and addDatas, this keeps the caller's list itself, so later adds and
            // removes through the adapter change that same list.
            this.mDatas = data;
        } else {
            // Index 0 places the whole batch ahead of the current items and keeps the batch's own
            // order.
            this.mDatas.addAll(0, data);
        }
    }

    public void notifyAddTopDatas(List<T> data) {
        addTopDatas(data);
        this.notifyDataSetChanged();
    }

    public void removeItemData(int position) {
        if (this.mDatas != null && position >= 0) {
            this.mDatas.remove(position);
        }
    }

    public void notifyRemoveItemData(int position) {
        removeItemData(position);
        // Same guard as removeItemData, so nothing is notified when no item was removed.
        if (this.mDatas != null && position >= 0) {
            if (this.mDatas.isEmpty()) {
                // Once the list is empty the rows change from items to the placeholder (or to
                // none), which an item-level removal can't express, so a full refresh is sent.
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
                // Rebinds the rows that moved up. With 5 items and position 1 removed,
                // getItemCount is 4, so rows 1 to 3 are rebound and their positions match again.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }
    }

    public void clearAllData() {
        if (this.mDatas != null) {
            // Removing the list from itself empties it but keeps the same list instance.
            this.mDatas.removeAll(this.mDatas);
        }
    }

    public void notifyClearAllData() {
        clearAllData();
        if (this.mDatas != null) {
            notifyDataSetChanged();
        }
    }

    public T getItemData(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if (this.mDatas != null && position >= 0 && position < mDatas.size()) {
            return this.mDatas.get(position);
        }
        return null;
    }

    protected abstract int createContentView(int itemType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // The placeholder type is itself a layout id, so it is inflated directly; every other type
        // asks the subclass for its layout.
        if (itemType == ITEM_TYPE_NULL) {
            layoutResId = ITEM_TYPE_NULL;
        } else {
            layoutResId = createContentView(itemType);
        }

        View view = mInflater.inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(mContext, view);
        holder.setViewType(itemType);
        // Subclasses can override the two-argument initView; the default one only wires the click
        // listener.
        initView(holder, itemType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Reads as (list non-empty) or (placeholder off), so the placeholder row is never passed
        // to bindItemViewHolder.
        if (mDatas != null && !mDatas.isEmpty() || !showDataNull) {
            bindItemViewHolder(baseViewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.isEmpty()) {
            if (showDataNull) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return mDatas.size();
        }
    }

    protected abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            if (showDataNull) {
                return ITEM_TYPE_NULL;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            // The base implementation returns 0, so every content row has type 0 unless a subclass
            // overrides this method.
            return super.getItemViewType(position);
        }

    }

    public void initView(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleUtils.isFastDoubleClick())//快速点击时不响应
                    return;
                if (listener != null) {
                    if (getDatas() == null || getDatas().isEmpty()) {
                        // The placeholder row has no item behind it, so the listener receives
                        // null.
                        listener.onItemClick(holder, holder.getLayoutPosition(), v, null);
                    } else {
                        // The position is read when the click happens, so it reflects rows added
                        // or removed after the holder was bound.
                        listener.onItemClick(holder, holder.getLayoutPosition(), v, getItemData(holder.getLayoutPosition()));
                    }
                }
            }
        });
    }

    public void initView(BaseViewHolder holder, int itemType) {
        initView(holder);
    }


    public void setShowDataNull(boolean showDataNull) {
        this.showDataNull = showDataNull;
    }
}
