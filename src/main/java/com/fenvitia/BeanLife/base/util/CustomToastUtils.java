/*
 * Shows the no-network layout as a short custom toast, after setting ToastUtils' gravity to the
 * screen centre with no offset.
 */
package com.fenvitia.BeanLife.base.util;

import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.fenvitia.BeanLife.R;

public class CustomToastUtils {

    private CustomToastUtils(){
    }

    public static void showNoNet(){
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        ToastUtils.showCustomShort(R.layout.layout_no_net);
    }

}
