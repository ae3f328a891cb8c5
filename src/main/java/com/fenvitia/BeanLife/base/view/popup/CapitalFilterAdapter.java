/*
 * Binds each CapitalFilterBean to one grid cell showing its label, and marks the cell selected or
 * unselected from the bean's flag.
 */
package com.fenvitia.BeanLife.base.view.popup;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLife.R;

public class CapitalFilterAdapter extends BaseQuickAdapter<CapitalFilterBean, BaseViewHolder> {

    public CapitalFilterAdapter() {
        super(R.layout.item_adapter_capital_filter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CapitalFilterBean item) {
        helper.setText(R.id.tv_filter,item.getFilterContent());
        helper.getView(R.id.tv_filter).setSelected(item.isSelect());
        if (item.isSelect()) {
            helper.setTextColor(R.id.tv_filter, ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            helper.setTextColor(R.id.tv_filter, ContextCompat.getColor(mContext, R.color.color_000000));
        }
    }
}
