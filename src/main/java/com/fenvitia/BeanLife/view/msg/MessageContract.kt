/*
 * Declares the message-centre pairing: a presenter with three loads and one delete, and a view
 * that receives each result, a loading flag and a network-error signal.
 */
package com.fenvitia.BeanLife.view.msg

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.MsgInfoBean
import com.fenvitia.BeanLife.data.bean.MsgListBean
import com.fenvitia.BeanLife.data.bean.MsgTypeBean

/**
 * 消息中心：消息类型、消息列表、消息详情、清空消息
 */
interface MessageContract {

    interface MessageView : BaseView<MessagePresenter> {

        fun showLoading(b: Boolean)

        fun showMsgTypes(types: ArrayList<MsgTypeBean>)

        fun showMsgList(bean: MsgListBean)

        fun showMsgInfo(bean: MsgInfoBean)

        fun onMsgDeleted()

        fun showNetworkError()
    }

    /**
     * Each request method has one matching view callback; deleteMessages is answered by
     * onMsgDeleted, which carries no data.
     */
    interface MessagePresenter : BasePresenter {

        fun loadMsgTypes()

        fun loadMsgList(page: Int, type: Int)

        fun loadMsgInfo(id: String)

        fun deleteMessages()
    }
}
