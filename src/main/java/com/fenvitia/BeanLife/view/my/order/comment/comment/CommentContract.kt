/*
 * Pairs the comment screen with its presenter. The view receives loading, success, upload and
 * network-error callbacks. The presenter takes the review submission and single-image uploads,
 * each upload reporting back with the index it was given.
 */
package com.fenvitia.BeanLife.view.my.order.comment.comment

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ImageBean

interface CommentContract{
    interface CommentView:BaseView<CommentContract.CommentPresenter>{
        fun showLoading(show: Boolean)
        fun onCommentSuccess()
        fun onImageUploaded(imageBean: ImageBean,index: Int)
        fun showNetworkError()
    }
    interface CommentPresenter:BasePresenter{
        fun submitComment(orderGoodsId:String,content:String,imgList:String?,score2:String,score3:String,score1:String)
        fun uploadImage(path:String,index: Int)
    }
}
