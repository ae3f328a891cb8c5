package com.fenvitia.BeanLife.base

/**
 * Keys of the values the app keeps in its preferences.
 */
class ConstStr {
    companion object {
        val IS_AGREE_POLICY = "is_agree_policy"
    }
}
