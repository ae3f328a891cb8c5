/*
 * Keeps the logged-in user's token, profile fields and search history in Realm as one
 * TokenInfoBean row and one UserInfoBean row, mirrored in memory. The lazy singleton loads the
 * mirror once when it is constructed. Each write method opens the default Realm, updates the first
 * row of the type or creates one if none exists, commits, closes, and then copies the same values
 * into the fields. Only findFirst is used, so at most one row per type is ever read. Setters are
 * private, so changes reach the fields only through these methods.
 */
package com.fenvitia.BeanLife.data.session

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.data.bean.login.LoginBean
import com.fenvitia.BeanLife.data.bean.login.TokenInfoBean
import com.fenvitia.BeanLife.data.bean.login.UserInfoBean

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

/**
 * 用户会话数据：token、用户信息与搜索历史持久化在 Realm 中，同时在内存中缓存。
 */
class UserSessionStore {
    /**
     * An empty string means no token row was found, or clearSession has run.
     */
    var token: String = ""
        private set
    var mobile: String = ""
        private set
    var id: String = ""
        private set
    var paypwd: String = ""
        private set
    /**
     * Written by loadFromRealm and updateUserDetail, but exposed by no getter in this class.
     */
    private var unionId: String = ""
    private var avatar: String = ""
    /**
     * Holds an unmanaged RealmList copied from the stored list. It is null until a user row is
     * loaded or a keyword is saved, and again after either clear.
     */
    var searchHistory: RealmList<String>? = null
        private set

    init {
        loadFromRealm()
    }

    /**
     * Fields whose row is missing keep their current values. The history is copied into a new
     * unmanaged RealmList so that it stays readable after realm.close().
     */
    fun loadFromRealm() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val token: TokenInfoBean? = realm.where(TokenInfoBean::class.java).findFirst()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (token != null) {
            this.token = token.token
        }
        if (user != null) {
            id = user.id
            mobile = user.mobile
            paypwd = user.paypwd
            unionId = user.union_id
            avatar = user.avatar
            val history = RealmList<String>()
            if (!user.searchHistory.isNullOrEmpty()) {
                user.searchHistory!!.forEach { item -> history.add(item) }
            }
            searchHistory = history
        }
        realm.commitTransaction()
        realm.close()
    }


    /**
     * Results are queried outside the transaction and deleted inside executeTransaction, which
     * commits or cancels as one unit. The in-memory fields are then reset to their empty defaults.
     */
    fun clearSession() {
        val realm = Realm.getDefaultInstance()
        val tokenResults = realm.where(TokenInfoBean::class.java).findAll()
        val userResults = realm.where(UserInfoBean::class.java).findAll()
        realm.executeTransaction(ClearRealmTransaction(tokenResults, userResults))
        token = ""
        mobile = ""
        id = ""
        paypwd = ""
        unionId = ""
        avatar = ""
        searchHistory = null
        realm.close()
    }

    /**
     * The in-memory list is cleared first, and the stored list is nulled only if a user row
     * exists.
     */
    fun clearSearchHistory() {
        searchHistory = null
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (user != null) {
            user.searchHistory = null
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * tokenArr and userInfo must be non-null, because every access uses !!. An existing token or
     * user row is overwritten in place, otherwise a new one is created.
     */
    fun saveLogin(loginInfo: LoginBean) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val token: TokenInfoBean? = realm.where(TokenInfoBean::class.java).findFirst()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (token != null) {
            token.token = loginInfo.tokenArr!!.token
            token.expired_at = loginInfo.tokenArr!!.expired_at
            token.refresh_expired_at = loginInfo.tokenArr!!.refresh_expired_at
        } else {
            val newToken = realm.createObject(TokenInfoBean::class.java)
            newToken.token = loginInfo.tokenArr!!.token
            newToken.expired_at = loginInfo.tokenArr!!.expired_at
            newToken.refresh_expired_at = loginInfo.tokenArr!!.refresh_expired_at
        }
        if (user != null) {
            user.id = loginInfo.userInfo!!.id
            user.mobile = loginInfo.userInfo!!.mobile
            user.status = loginInfo.userInfo!!.status
            user.paypwd = loginInfo.userInfo!!.paypwd
        } else {
            val newUser = realm.createObject(UserInfoBean::class.java)
            newUser.id = loginInfo.userInfo!!.id
            newUser.mobile = loginInfo.userInfo!!.mobile
            newUser.status = loginInfo.userInfo!!.status
            newUser.paypwd = loginInfo.userInfo!!.paypwd
        }
        realm.commitTransaction()
        realm.close()
        // The fields are updated only after the commit, so they match what was written.
        this.token = loginInfo.tokenArr!!.token
        id = loginInfo.userInfo!!.id
        mobile = loginInfo.userInfo!!.mobile
        paypwd = loginInfo.userInfo!!.paypwd
    }

    /**
     * Unlike saveLogin, this leaves id and status untouched, and a newly created row gets only
     * these four fields.
     */
    fun updateUserDetail(userBean: UserDetailBean.UserBean) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (user != null) {
            user.mobile = userBean.mobile
            user.paypwd = userBean.paypwd
            user.union_id = userBean.union_id
            user.avatar = userBean.avatar
        } else {
            val newUser = realm.createObject(UserInfoBean::class.java)
            newUser.mobile = userBean.mobile
            newUser.paypwd = userBean.paypwd
            newUser.union_id = userBean.union_id
            newUser.avatar = userBean.avatar
        }
        realm.commitTransaction()
        realm.close()

        mobile = userBean.mobile
        paypwd = userBean.paypwd
        unionId = userBean.union_id
        avatar = userBean.avatar
    }

    /**
     * Writes only the pay password, creating a bare user row when none exists.
     */
    fun updatePayPwd(payPwd: String) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (user != null) {
            user.paypwd = payPwd
        } else {
            val newUser = realm.createObject(UserInfoBean::class.java)
            newUser.paypwd = payPwd
        }
        realm.commitTransaction()
        realm.close()
        paypwd = payPwd
    }

    /**
     * Each keyword is logged and then written to both the stored row and the in-memory list.
     */
    fun saveSearchHistory(keyword: String) {
        LogUtils.a("savSearchHistory", keyword)
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val user: UserInfoBean? = realm.where(UserInfoBean::class.java).findFirst()
        if (user != null) {
            val history = RealmList<String>()
            if (!user.searchHistory.isNullOrEmpty()) {
                user.searchHistory!!.forEach { item -> history.add(item) }
            }
            // 关键词移到末尾，最多保留 10 条
            history.remove(keyword)
            history.add(keyword)
            if (history.size > 10) {
                history.removeAt(0)
            }
            user.searchHistory = history
            searchHistory = history
            LogUtils.a("savSearchHistory1", searchHistory)
        } else {
            val history = RealmList<String>()
            // With no user row, the list starts empty and ends up holding just this keyword. A new
            // user row is created to carry it.
            history.remove(keyword)
            history.add(keyword)
            if (history.size > 10) {
                history.removeAt(0)
            }
            val newUser = realm.createObject(UserInfoBean::class.java)
            newUser.searchHistory = history
            searchHistory = history
            LogUtils.a("savSearchHistory2", searchHistory)
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * All three accessors return the same lazily created instance. The JvmName stops the property
     * getter from clashing with getInstance() on the JVM.
     */
    companion object {
        @get:JvmName("instanceValue")
        val instance: UserSessionStore by lazy { UserSessionStore() }

        fun getInstance(): UserSessionStore = instance

        fun getInstanceHolder(): UserSessionStore = instance
    }

    /**
     * Deletes every token and user row from the given results, running inside the write
     * transaction that executeTransaction opens.
     */
    private class ClearRealmTransaction(
        private val tokenResults: RealmResults<*>,
        private val userResults: RealmResults<*>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            tokenResults.deleteAllFromRealm()
            userResults.deleteAllFromRealm()
        }
    }
}
