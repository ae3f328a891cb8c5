package com.fenvitia.BeanLife.base.util;

import android.view.Gravity;

import com.blankj.utilcode.util.x;
import com.fenvitia.BeanLife.R;

public class CustomToastUtils {

    private CustomToastUtils(){
    }

    /**
     * Positions the toast at the center first, then shows the no-network layout.
     */
    public static void showNoNet(){
        x.a(Gravity.CENTER, 0, 0);

        x.a(R.layout.layout_no_net);
    }

}
