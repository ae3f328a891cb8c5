/*
 * Checkout list adapter for InterestsBean items. Each row shows the item's name and its checkbox
 * state. Types 1 to 3 also show a content line built from the discount value and the free-shipping
 * flag.
 */
package com.fenvitia.BeanLife.view.myCart.checkout;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.data.bean.InterestsBean;

import java.util.ArrayList;

public class CheckoutDiscountAdapter extends BaseQuickAdapter<InterestsBean, BaseViewHolder> {
    public CheckoutDiscountAdapter(ArrayList<InterestsBean> data) {
        super(R.layout.item_vip_discount, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, InterestsBean o) {
        // Every list item must be an InterestsBean, or this cast throws.
        InterestsBean item = (InterestsBean) o;
        convertDiscount(baseViewHolder,item);

    }

    protected void convertDiscount(@NonNull BaseViewHolder helper, InterestsBean item) {
        helper.setText(R.id.tv_name,item.getName());
        StringBuilder str= new StringBuilder();
        helper.setChecked(R.id.cb_button, item.is_check());
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
                //折扣及是否包邮
                str.append((item.getDiscount()/10.0)+"折");
                // A discount of 85 with free_shipping 1 gives "8.5折,包邮"; a discount of 80 gives
                // "8.0折", because dividing by 10.0 yields a double.
                if(item.getFree_shipping()==1){
                    str.append(",包邮");
                }

                helper.setText(R.id.tv_name,item.getName())
                        .setText(R.id.tv_content,str)
                        .setGone(R.id.tv_content,true);
                break;
            // Other types keep only the name and hide tv_content, so a recycled row does not keep
            // showing an earlier row's discount text.
            default:
                helper.setText(R.id.tv_name,item.getName())
                        .setGone(R.id.tv_content,false);
        }
    }
}
