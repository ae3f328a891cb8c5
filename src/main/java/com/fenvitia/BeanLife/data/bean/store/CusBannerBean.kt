package com.fenvitia.BeanLife.data.bean.store

/**
 * @Description:     自定义banner
 */
class CusBannerBean : ArrayList<CusBannerBeanItem>()
