package com.fenvitia.BeanLife.Ids

/** The app's view ids: another name of R.id. */
typealias ViewIds = com.fenvitia.BeanLife.R.id
