package com.fenvitia.BeanLife.base.util

import android.content.Context

/**
 * Sends the push alias of the signed-in user to the push service.
 */
class TagAliasOperatorHelper {

    class TagAliasBean {
        var action = 0
        var alias: String? = null
        var isAliasAction = false
    }

    /**
     * Action 2 sets the alias the bean carries.
     */
    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean) {
        if (bean.isAliasAction && bean.action == ACTION_SET) {
            JPushUtils.setAlias(bean.alias)
        }
    }

    companion object {
        const val ACTION_SET = 2
        var sequence = 0
        private val helper by lazy { TagAliasOperatorHelper() }

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = helper
    }
}
