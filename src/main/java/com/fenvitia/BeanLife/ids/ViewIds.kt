package com.fenvitia.BeanLife.ids

/** The app's view ids: another name of R.id. */
typealias ViewIds = com.fenvitia.BeanLife.R.id
