/*
 * Drop-down coupon-type filter that lists four options in a four-column grid and works as a single
 * choice. A tap marks exactly the tapped option, reports it through OnItemSelectListener and
 * closes the popup. The option list belongs to this instance and is filled with defaults on first
 * creation. The click handler clears the flags through this list and reads them back through
 * adapter.getData(), so both must hold the same beans.
 */
package com.fenvitia.BeanLife.base.view.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvitia.BeanLife.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 卡券筛选器
 */
public class CouponShadowPopupView extends PartShadowPopupView {

    private OnItemSelectListener mOnItemSelectListener;
    private Context mContext;

    private List<CapitalFilterBean> list = new ArrayList<>();

    public CouponShadowPopupView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CouponShadowPopupView(@NonNull Context context, OnItemSelectListener mOnItemSelectListener) {
        super(context);
        this.mContext = context;
        this.mOnItemSelectListener = mOnItemSelectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Defaults are added only while the list is empty, so a later onCreate on this instance
        // keeps the current choice.
        if (list == null || list.isEmpty()) getList();
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        CapitalFilterAdapter capitalFilterAdapter = new CapitalFilterAdapter();
        recyclerView.setAdapter(capitalFilterAdapter);
        capitalFilterAdapter.setNewData(list);
        capitalFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first means the tapped item is always false when it is
                // toggled, so it always ends up selected. Tapping the current choice selects it
                // again instead of clearing it.
                for (CapitalFilterBean capitalFilterBean : list) {
                    capitalFilterBean.setSelect(false);
                }
                CapitalFilterBean data = ((CapitalFilterAdapter) adapter).getItem(position);
                TextView viewById = view.findViewById(R.id.tv_filter);
                viewById.setSelected(!data.isSelect());
                data.setSelect(!data.isSelect());
                if (data.isSelect()) {
                    viewById.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    viewById.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
                }

                // Without a listener the handler stops here, so the other cells are not redrawn
                // and the popup stays open.
                if (adapter == null) return;
                if (mOnItemSelectListener == null) return;
                // Redraws the other cells so the highlight from the earlier choice goes away.
                adapter.notifyDataSetChanged();
                List<CapitalFilterBean> data1 = adapter.getData();
                List<CapitalFilterBean> listType = new ArrayList<>();
                for (CapitalFilterBean msgEndorseInfo : data1) {
                    if (msgEndorseInfo.isSelect()) {
                        listType.add(msgEndorseInfo);
                    }
                }
                // listType holds only the tapped item, because every other flag was cleared above,
                // so get(0) always finds it.
                mOnItemSelectListener.onItemSelectData(listType.get(0));
                dismiss();
            }
        });
    }

    private void getList() {
        list.add(new CapitalFilterBean(0, "优惠券"));
        // The first option, code 0, starts selected.
        list.get(0).setSelect(true);
        list.add(new CapitalFilterBean(1, "店铺券"));
        list.add(new CapitalFilterBean(5, "商品券"));
        list.add(new CapitalFilterBean(6, "兑换券"));
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.coupon_shadow_popup; //将布局显示到PartShadow内部
    }

    /**
     * Receives the one chosen option.
     */
    public interface OnItemSelectListener {
        void onItemSelectData(CapitalFilterBean capitalFilterBean);
    }
}
