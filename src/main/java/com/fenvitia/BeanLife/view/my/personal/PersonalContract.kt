/*
 * Pairs the profile screen's view and presenter: the view asks the presenter to load, upload or
 * update, and the presenter answers through the view's callbacks.
 */
package com.fenvitia.BeanLife.view.my.personal

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.EditUserDetailBean
import com.fenvitia.BeanLife.data.bean.ImageBean
import com.fenvitia.BeanLife.data.bean.UserDetailBean

interface PersonalContract {
    interface View : BaseView<Presenter> {
        fun showNetworkError()
        fun showLoading(isLoading: Boolean)
        fun showUserDetail(bean: UserDetailBean)
        fun updateUserField(bean: EditUserDetailBean, key: String)
        fun onAvatarUploaded(bean: ImageBean)
    }

    interface Presenter : BasePresenter {
        fun loadUserDetail()
        fun uploadAvatar(imgUrl: String)
        /**
         * The field string passed here comes back as updateUserField's key, which selects the view
         * to refresh.
         */
        fun updateUser(field: String, value: String)
    }
}
