/*
 * Callback that receives only the ViewHolder of the clicked item.
 */
package com.fenvitia.BeanLife.base.view.listenter;

import android.support.v7.widget.RecyclerView;

public interface OnRecylerItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder);
}
