/*
 * Holds an optional hint and an optional list of hot words.
 */
package com.fenvitia.BeanLife.data.bean.store

data class SearchStoreHotBean (
    var hint: Hint?,
    var hot_words: List<HotWord>?
)
