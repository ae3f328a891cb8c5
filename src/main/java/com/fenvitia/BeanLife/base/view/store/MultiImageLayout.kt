/*
 * Turns a JSON string into a horizontally scrolling row of images. Gson parses it into a
 * MultiImageBean, whose images list is handed to a MultiImagesAdapter in a horizontal
 * RecyclerView, and the list's height is then set from the bean's height.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.store.MultiImageBean
import com.fenvitia.BeanLifeShop.view.customer.customers.MultiImagesAdapter

class MultiImageLayout(private val multiImageParams: String, context: Context) : FrameLayout(context) {

    init {
        initView()
    }

    private fun initView() {

        val multiImage = Gson().fromJson<MultiImageBean>(multiImageParams, MultiImageBean::class.java)
        val inflate = View.inflate(context, R.layout.multi_image_layout, null)
        val adapter = MultiImagesAdapter(R.layout.item_multi_images)
        // The root of multi_image_layout must be a RecyclerView, or this cast throws.
        val recyclerView = inflate as RecyclerView

        recyclerView?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        adapter.setNewData(multiImage.images)
        addView(inflate, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

        multiImage?.run {
            // These are the params passed to addView above, so changing their height here replaces
            // WRAP_CONTENT with the bean's height, truncated by toInt.
            val layoutParams = inflate.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = this.height.toInt()
        }

    }
}
