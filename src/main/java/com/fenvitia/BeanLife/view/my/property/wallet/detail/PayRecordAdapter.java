/*
 * List adapter for wallet payment records. Each row shows the record name, a signed amount
 * coloured by direction, a formatted creation time and an icon chosen by order type. convert casts
 * each untyped item to the record list bean and hands it to convertRecord, so every item in the
 * list must be of that type.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TimeUtils;
import com.fenvitia.BeanLife.data.bean.PayRecordBean;

import java.util.List;

public class PayRecordAdapter extends BaseQuickAdapter {
    public PayRecordAdapter(@Nullable List data) {
        super(R.layout.section_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
        convertRecord(baseViewHolder, (PayRecordBean.BeanListBean.DataBean.ListBean) o);
    }

    protected void convertRecord(@NonNull BaseViewHolder helper, PayRecordBean.BeanListBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getName());

        // An is_plus of 0 shows a plus sign in the main colour; any other value, not only 1, shows
        // a minus sign in black. If getMoney returns 12.5 and is_plus is 0, the row shows "+12.5".
        if (item.is_plus() == 0) {
            helper.setText(R.id.tv_money, "+"+item.getMoney());
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.colorMain));
        } else {
            helper.setText(R.id.tv_money, "-"+item.getMoney());
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_000000));

        }
        // created_at is first turned into a string, then formatted by TimeUtils with the month,
        // day, hour and minute pattern.
        helper.setText(R.id.tv_time, TimeUtils.INSTANCE
                .getStrTimeForPattern(String.valueOf(item.getCreated_at()), "MM月dd日 HH:mm"));

        // icon_other is the fallback for order type 3 and for any type not listed in the switch.
        int imgResource = R.drawable.icon_other;
        switch (item.getOrder_type()){//按订单类型选择图标
            case 1:
                imgResource = R.drawable.icon_store;
                break;
            case 2:
                imgResource = R.drawable.icon_coupon;
                break;
            case 4:
                imgResource = R.drawable.icon_withdraw;
                break;
            case 5:
            case 7:
                imgResource = R.drawable.icon_recharge;
                break;
            case 6:
                imgResource = R.drawable.icon_net_shopping;
                break;
            case 8:
                imgResource = R.drawable.icon_return;
                break;
            case 9:
                imgResource = R.drawable.icon_jiang;
                break;
        }
        helper.setImageResource(R.id.iv_type,imgResource);

    }
}
