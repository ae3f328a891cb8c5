/*
 * Drop-down fund filter with seven options in a three-column grid, where several options can be
 * picked at once. A tap only toggles the flag and colour of the tapped cell. Nothing is reported
 * until the confirm button gathers the selected codes, passes them to OnItemSelectListener and
 * closes the popup. The reset button rebuilds the default, all-unselected option list and gives it
 * to the adapter again.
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
 * 描述 资金筛选弹窗
 */
public class CustomPartShadowPopupView extends PartShadowPopupView {

    private OnItemSelectListener mOnItemSelectListener;
    private Context mContext;

    private List<CapitalFilterBean> list = new ArrayList<>();

    public CustomPartShadowPopupView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomPartShadowPopupView(@NonNull Context context, OnItemSelectListener mOnItemSelectListener) {
        super(context);
        this.mContext = context;
        this.mOnItemSelectListener = mOnItemSelectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Defaults are added only while the list is empty, so a later onCreate on this instance
        // keeps the earlier picks.
        if (list == null || list.isEmpty()) getList();
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        CapitalFilterAdapter capitalFilterAdapter = new CapitalFilterAdapter();
        recyclerView.setAdapter(capitalFilterAdapter);
        capitalFilterAdapter.setNewData(list);
        capitalFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Updates the tapped cell directly without notifying the adapter. The view state
                // and the bean flag are set to the same toggled value, so a later rebind shows the
                // same state.
                CapitalFilterBean data = ((CapitalFilterAdapter)adapter).getItem(position);
                TextView viewById = view.findViewById(R.id.tv_filter);
                viewById.setSelected(!data.isSelect());
                data.setSelect(!data.isSelect());
                if (data.isSelect()) {
                    viewById.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    viewById.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
                }
            }
        });
        findViewById(R.id.tv_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing, not even dismiss.
                if (capitalFilterAdapter == null) return;
                if (mOnItemSelectListener == null) return;
                List<CapitalFilterBean> data = capitalFilterAdapter.getData();
                List<String> listType = new ArrayList<>();
                // Codes are gathered in list order as strings. For example, picking 充值 and then 红包
                // yields ["2", "7"], because 红包 comes earlier in the list. With nothing picked,
                // the listener gets an empty list and the popup still closes.
                for (CapitalFilterBean msgEndorseInfo : data) {
                    if (msgEndorseInfo.isSelect()) {
                        listType.add(String.valueOf(msgEndorseInfo.getFilterCode()));
                    }
                }
                mOnItemSelectListener.onItemSelect(listType);
                dismiss();
            }
        });
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capitalFilterAdapter == null) return;
                // Clears the list and refills it with new beans, which start unselected, so every
                // earlier pick is dropped.
                list.clear();
                getList();
                capitalFilterAdapter.setNewData(list);
            }
        });
    }

    private void getList() {

        // Codes do not follow display order, and the listener sees these numbers, not the labels.
        list.add(new CapitalFilterBean(4, "提现"));
        list.add(new CapitalFilterBean(8, "有退款"));
        list.add(new CapitalFilterBean(2, "红包"));
        list.add(new CapitalFilterBean(6, "网购"));
        list.add(new CapitalFilterBean(1, "线下消费"));
        list.add(new CapitalFilterBean(7, "充值"));
        list.add(new CapitalFilterBean(3, "其他"));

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
        return R.layout.custom_part_shadow_popup; //将布局显示到PartShadow内部
    }

    /**
     * Receives the codes of the selected filters, as strings.
     */
    public interface OnItemSelectListener {
        void onItemSelect(List<String> capitalFilterBean);
    }
}
