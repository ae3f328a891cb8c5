package com.fenvitia.BeanLife.base.util

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * Sends the push alias of the signed-in user to the push service, or clears it at sign-out.
 */
class TagAliasOperatorHelper {

    class TagAliasBean {
        var action = 0
        var alias: String? = null
        var isAliasAction = false
    }

    /**
     * Action 2 sets the alias the bean carries, action 3 deletes it.
     */
    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean) {
        if (bean.isAliasAction && bean.action == ACTION_SET) {
            JPushUtils.setAlias(bean.alias)
        }
        // Action 3 deletes it: an empty alias clears the one set before.
        if (bean.isAliasAction && bean.action == ACTION_DELETE) {
            JPushInterface.setAlias(context, "", null)
        }
    }

    companion object {
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3
        var sequence = 0
        private val helper by lazy { TagAliasOperatorHelper() }

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = helper
    }
}
