/*
 * Ties the fan view to its presenter type, so setPresenter on FansView takes a FansPresenter.
 */
package com.fenvitia.BeanLife.view.msg.interact.fans

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

/**
 * <pre>
 *     desc   : 关注/粉丝消息的 view 与 presenter 约定
 * </pre>
 */
interface FansContract {

    interface FansView : BaseView<FansPresenter>

    interface FansPresenter : BasePresenter

}
