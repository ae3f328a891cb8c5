package com.fenvitia.BeanLife.view.spu.goodsdetail

/** The goods page that callers open as GoodsDetailNewActivity is the spu GoodsDetailActivity. */
typealias GoodsDetailNewActivity = GoodsDetailActivity
