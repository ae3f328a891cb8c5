/*
 * Implements BeanApi by forwarding each call to one ApiService proxy that Retrofit generates over
 * a single OkHttpClient, so every request shares the same timeouts, interceptor chain, base URL
 * and Gson parsing. Most methods pass their arguments straight through and return the resulting
 * Observable untouched. A few do more: they reorder arguments, fill in fixed values, unpack a bean
 * into form fields, build a multipart body, or read the current user id from UserSessionStore. The
 * three login-style methods add a map step that writes the returned LoginBean into
 * UserSessionStore, the state this class shares with the rest of the app. No scheduler is set
 * anywhere here, so the caller picks the thread, and no request is sent until the returned
 * Observable is subscribed.
 */
package com.fenvitia.BeanLife.data

import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.api.ApiService
import com.fenvitia.BeanLife.data.interceptor.AuthHeaderInterceptor
import com.fenvitia.BeanLife.data.interceptor.JsonResponseInterceptor
import com.fenvitia.BeanLife.data.interceptor.LoggingInterceptor
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.data.bean.ActivitiesGoodsBean
import com.fenvitia.BeanLife.data.bean.ActivityStatusBean
import com.fenvitia.BeanLife.data.bean.AddressInfoBean
import com.fenvitia.BeanLife.data.bean.AddressListBean
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean
import com.fenvitia.BeanLife.data.bean.AfterSaleInfoBean
import com.fenvitia.BeanLife.data.bean.AfterSaleLogListBean
import com.fenvitia.BeanLife.data.bean.AfterSaleProgressListBean
import com.fenvitia.BeanLife.data.bean.AppVersionBean
import com.fenvitia.BeanLife.data.bean.AreaBean
import com.fenvitia.BeanLife.data.bean.BalanceListBean
import com.fenvitia.BeanLife.data.bean.BankCardBean
import com.fenvitia.BeanLife.data.bean.BankListBean
import com.fenvitia.BeanLife.data.bean.BannerListBean
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.BeanListBean
import com.fenvitia.BeanLife.data.bean.BusinessListBean
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.CashOrderInfo
import com.fenvitia.BeanLife.data.bean.CheckCouponReceiveBean
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean
import com.fenvitia.BeanLife.data.bean.CheckoutFreightMoneyBean
import com.fenvitia.BeanLife.data.bean.CheckoutRecommendAll
import com.fenvitia.BeanLife.data.bean.CheckoutRedCouponListBean
import com.fenvitia.BeanLife.data.bean.CityListBean
import com.fenvitia.BeanLife.data.bean.CollectGoodsListBean
import com.fenvitia.BeanLife.data.bean.CollectStoreListBean
import com.fenvitia.BeanLife.data.bean.CommentInfoBean
import com.fenvitia.BeanLife.data.bean.CouponCountBean
import com.fenvitia.BeanLife.data.bean.CouponDetailBean
import com.fenvitia.BeanLife.data.bean.CouponFavorableMoneyBean
import com.fenvitia.BeanLife.data.bean.CouponGoodsBean
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.CouponUseRecordBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.DefaultAddressInfoBean
import com.fenvitia.BeanLife.data.bean.EditUserDetailBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponSpreeBean
import com.fenvitia.BeanLife.data.bean.FreightInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsCommentListBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsListBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ImageBean
import com.fenvitia.BeanLife.data.bean.InterestsListBean
import com.fenvitia.BeanLife.data.bean.MsgInfoBean
import com.fenvitia.BeanLife.data.bean.MsgListBean
import com.fenvitia.BeanLife.data.bean.MsgTypeBean
import com.fenvitia.BeanLife.data.bean.NewCouponBean
import com.fenvitia.BeanLife.data.bean.OrderAddressInfoBean
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.OrderListBean
import com.fenvitia.BeanLife.data.bean.OrderNumBean
import com.fenvitia.BeanLife.data.bean.OrderTransportBean
import com.fenvitia.BeanLife.data.bean.PayCouponListBean
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderListBean
import com.fenvitia.BeanLife.data.bean.PayRecordBean
import com.fenvitia.BeanLife.data.bean.PayRewardBean
import com.fenvitia.BeanLife.data.bean.PlatformVipInfoBean
import com.fenvitia.BeanLife.data.bean.PlatformVipTypeBean
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean
import com.fenvitia.BeanLife.data.bean.ReceivedPrivilegesBean
import com.fenvitia.BeanLife.data.bean.RecommendCouponBean
import com.fenvitia.BeanLife.data.bean.RedCouponListBean
import com.fenvitia.BeanLife.data.bean.RefundInfoBean
import com.fenvitia.BeanLife.data.bean.ReserveListBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderInfoBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderListBean
import com.fenvitia.BeanLife.data.bean.SearchListBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.fenvitia.BeanLife.data.bean.ShopCartMoneyBean
import com.fenvitia.BeanLife.data.bean.SpuCollectGoodsListBean
import com.fenvitia.BeanLife.data.bean.StoreBean
import com.fenvitia.BeanLife.data.bean.StoreCardDetailBean
import com.fenvitia.BeanLife.data.bean.StoreCardListBean
import com.fenvitia.BeanLife.data.bean.StoreClassBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean
import com.fenvitia.BeanLife.data.bean.StoreDetailBean
import com.fenvitia.BeanLife.data.bean.StoreInfoBean
import com.fenvitia.BeanLife.data.bean.StoreJoinActivityBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardInfoBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean
import com.fenvitia.BeanLife.data.bean.StoreSecondCategoryItemBean
import com.fenvitia.BeanLife.data.bean.StoreTopCategoryItemBean
import com.fenvitia.BeanLife.data.bean.StoreVipBean
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean
import com.fenvitia.BeanLife.data.bean.UserMemberCardInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherDetailBean
import com.fenvitia.BeanLife.data.bean.VoucherOrderInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean
import com.fenvitia.BeanLife.data.bean.WaitCommentListBean
import com.fenvitia.BeanLife.data.bean.WelfareShareBean
import com.fenvitia.BeanLife.data.bean.WelfareTypeBean
import com.fenvitia.BeanLife.data.bean.WithdrawBankcardBean
import com.fenvitia.BeanLife.data.bean.login.LoginBean
import com.fenvitia.BeanLife.data.bean.spu.SpuGoodsListBean
import com.fenvitia.BeanLife.data.bean.store.SearchInStoreBean
import com.fenvitia.BeanLife.data.bean.store.SearchStoreHotBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each construction builds its own OkHttpClient and ApiService proxy. getInstance is the path that
 * reuses one client and its connection pool; calling the public constructor directly creates a
 * second, independent client with its own interceptors.
 */
class DataSourceImp : BeanApi {

    /**
     * This is the one proxy that every BeanApi method calls into. It is assigned once in init and
     * never reassigned in this class, even though it is declared var.
     */
    private var mRequest: ApiService

    init {
        // Each 60-second limit applies to one phase or I/O wait, not to the whole call, so a slow
        // upload that keeps progressing is not cut off at 60 seconds. Application interceptors run
        // in the order they are added on the way out and in reverse order on the way back.
        // LoggingInterceptor therefore sees the request after the other two have run, and sees the
        // response before JsonResponseInterceptor does. Reordering these calls changes what gets
        // logged and what the JSON step receives.
        val client = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(AuthHeaderInterceptor())
            .addInterceptor(JsonResponseInterceptor())
            .addInterceptor(LoggingInterceptor())
            .build()
        // The base URL comes from the JVM system property beanlife.api.url, with the built-in
        // default used when the property is unset. Retrofit rejects a base URL whose path does not
        // end in a slash with IllegalArgumentException, thrown here on the first getInstance call.
        // With RxJava2CallAdapterFactory.create(), the returned Observables run their call
        // synchronously on the subscribing thread and issue a new HTTP call for each subscription.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("beanlife.api.url", "https://api.shopapp.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
        // Retrofit builds the implementation of ApiService from its annotations at this point. A
        // missing or malformed annotation fails here, when the first instance is created, not at
        // request time.
        mRequest = retrofit.create(ApiService::class.java)
    }

    companion object {

        /**
         * lazy in its default mode is synchronized, so concurrent first calls still build only one
         * instance. If the constructor throws, for example over a bad base URL, the lazy stays
         * uninitialized and the next getInstance call tries again.
         */
        private val instanceLazy = lazy { DataSourceImp() }

        /**
         * Creates the instance, and with it the client and proxy, on the first call; later calls
         * return that same object.
         */
        fun getInstance(): DataSourceImp = instanceLazy.value
    }

    /**
     * On success, the map step stores the LoginBean in UserSessionStore before handing the same
     * bean downstream, so subscribers already find the session saved. The save runs once per
     * emission and per subscription: subscribing twice sends two dzLogin requests and saves twice.
     * If saveLogin throws, RxJava turns the exception into onError and the bean is not delivered.
     * A failed request never reaches map, which leaves any previously stored session as it was.
     */
    override fun login(mobile: String, code: String): Observable<LoginBean> {

        return mRequest.dzLogin(mobile, code)
            .map {
                UserSessionStore.getInstanceHolder().saveLogin(it)
                it
            }
    }


    /**
     * Both branches emit the same bean unchanged. The emission alone therefore does not show
     * whether a session was stored; only the bean's mobile field, which decided it, tells the
     * caller which case happened.
     */
    override fun loginWithCode(union_id: String, nickname: String, headimgurl: String): Observable<LoginBean> {
        return mRequest.wxLogin(union_id, nickname, headimgurl).map {
            // The session is stored only when the response carries no mobile number
            if(it.mobile == null) {
                UserSessionStore.getInstanceHolder().saveLogin(it)
            }
            it
        }
    }

    /**
     * Unlike loginWithCode, this saves the returned LoginBean unconditionally, so a response
     * carrying a mobile number still becomes the stored session. As in login, a failing saveLogin
     * surfaces as onError.
     */
    override fun registerUser(union_id: String, mobile: String, code: String): Observable<LoginBean> {
        return mRequest.bindingMobile(union_id, mobile, code).map {
            UserSessionStore.getInstanceHolder().saveLogin(it)
            it
        }
    }


    /**
     * Despite its general name, this returns whatever getUserAgreement yields, parsed as a
     * DataBean.
     */
    override fun getData(): Observable<DataBean> {
        return mRequest.getUserAgreement()
    }

    /**
     * Only the server call happens here; nothing in this method clears UserSessionStore.
     */
    override fun logout(): Observable<ArrayList<Any>> {
        return mRequest.logout()
    }

    override fun sendSmsCode(mobile: String, type: String): Observable<ArrayList<Any>> {
        return mRequest.sendSmsCode(mobile, type)
    }

    /**
     * Only the authorization code comes from the caller. The token URL, APP_ID, APP_SECRET and
     * grant type are read from ConfigUtil each time the method is called. Nothing is saved into
     * the session here, unlike login; the WxLoginBean is returned as received.
     */
    override fun wxLogin(code: String): Observable<WxLoginBean> {
        return mRequest.getWxToken(
            ConfigUtil.wxTokenURL,
            ConfigUtil.APP_ID,
            ConfigUtil.APP_SECRET,
            ConfigUtil.wxGrantType,
            code
        )
    }

    override fun getBannerList(type: String, source: String): Observable<BannerListBean> {
        return mRequest.getAdvList(type, source)
    }

    /**
     * parent_id is passed as given. An empty or unknown id is not checked here and is left to the
     * server.
     */
    override fun getAreaList(parent_id: String): Observable<ArrayList<AreaBean>> {
        return mRequest.getArea(parent_id)
    }

    override fun bindingWeChat(union_id: String): Observable<ArrayList<Any>> {
        return mRequest.bindingWeChat(union_id)
    }

    override fun changeBindingWeChat(): Observable<ArrayList<Any>> {
        return mRequest.changeBindingWeChat()
    }

    override fun smsVerify(mobile: String, code: String): Observable<ArrayList<Any>> {
        return mRequest.smsVerify(mobile, code)
    }

    override fun changeBindingMobile(mobile: String, code: String): Observable<ArrayList<Any>> {
        return mRequest.changeBindingMobile(mobile, code)
    }

    override fun checkOldPaypwd(old_paypwd: String, type: String): Observable<ArrayList<Any>> {
        return mRequest.checkOldPaypwd(old_paypwd, type)
    }

    override fun paypwdSmsVerify(code: String): Observable<ArrayList<Any>> {
        return mRequest.paypwdSmsVerify(code)
    }

    override fun editPaypwd(type: String, code: String, pay_password: String, old_password: String): Observable<ArrayList<Any>> {
        return mRequest.editPaypwd(type, code, pay_password, old_password)
    }

    override fun getImage(path: String): Observable<ImageBean> {
        val file = com.blankj.utilcode.util.FileUtils.getFileByPath(path)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", file.name, requestFile)
            .build()
        return mRequest.imgUpload(body)
    }

    override fun getAppVersion(version_token: String): Observable<AppVersionBean> {
        return mRequest.getAppVersion(version_token)
    }

    override fun getStoreClasses(): Observable<StoreClassBean> {
        return mRequest.navigateList()
    }

    /**
     * Coordinates go as doubles, longitude first. The paged variant below calls a different
     * endpoint, getStoreList, rather than adding paging to this one.
     */
    override fun getNearbyStores(longitude: Double, latitude: Double): Observable<ArrayList<StoreBean>> {
        return mRequest.getNearbyStores(longitude, latitude)
    }

    /**
     * page and pageSize pass through without bounds checks, so zero or negative values reach the
     * server unchanged.
     */
    override fun getNearbyStoresPaged(longitude: Double, latitude: Double, page: Int, pageSize: Int): Observable<ArrayList<StoreBean>> {
        return mRequest.getStoreList(longitude, latitude, page, pageSize)
    }

    override fun getStringList(): Observable<ArrayList<String>> {
        return mRequest.getSearchHot()
    }

    /**
     * Routed to searchStore with the text and type as given; an empty search string is sent as is.
     */
    override fun searchGoods(search: String, type: Int): Observable<SearchListBean> {
        return mRequest.searchStore(search, type)
    }

    /**
     * The two arguments reach getMessageList in the reverse of this method's own parameter order,
     * ttype first and paged second. Swapping them here would silently exchange page number and
     * message type, because both are Int.
     */
    override fun getMsgList(paged: Int, ttype: Int): Observable<MsgListBean> {
        return mRequest.getMessageList(ttype, paged)
    }

    override fun getMsgTypes(): Observable<ArrayList<MsgTypeBean>> {
        return mRequest.getMessageType()
    }

    override fun getMsgInfo(id: String): Observable<MsgInfoBean> {
        return mRequest.getMessageInfo(id)
    }

    override fun messageDelete(): Observable<ArrayList<Any>> {
        return mRequest.messageDelete()
    }

    override fun getUserDetail(): Observable<UserDetailBean> {
        return mRequest.getUserDetail()
    }

    /**
     * Each call sends exactly one key/value pair, so changing several profile fields takes one
     * request per field.
     */
    override fun editUserDetail(key: String, value: String): Observable<EditUserDetailBean> {
        return mRequest.editUser(key, value)
    }

    override fun getPayOrderList(paged: Int): Observable<PayOrderListBean> {
        return mRequest.orderList(paged)
    }

    override fun getPayOrderInfo(order_id: String): Observable<PayOrderInfoBean> {
        return mRequest.orderInfo(order_id)
    }

    override fun getRefundInfo(order_id: String): Observable<RefundInfoBean> {
        return mRequest.refundInfo(order_id)
    }

    override fun refundApply(order_id: String): Observable<ArrayList<Any>> {
        return mRequest.refundApply(order_id)
    }

    override fun getCommentInfo(order_id: String): Observable<CommentInfoBean> {
        return mRequest.commentInfo(order_id)
    }

    override fun addComment(order_id: String, star: String, content: String): Observable<ArrayList<Any>> {
        return mRequest.addComment(order_id, star, content)
    }

    override fun getBusinessList(store_id: String, start_time: String, paged: Int): Observable<BusinessListBean> {
        return mRequest.getBusinessList(store_id, start_time, paged)
    }

    override fun getBalanceList(paged: Int): Observable<BalanceListBean> {
        return mRequest.getUserBalanceList(paged)
    }

    override fun getBeanInfo(): Observable<BeanInfoBean> {
        return mRequest.getUserIncome()
    }

    /**
     * getBeanList and getBeanListPage take the same paged argument but reach two different
     * endpoints, getBeanList and getBeanLockList, and both parse into BeanListBean.
     */
    override fun getBeanList(paged: Int): Observable<BeanListBean> {
        return mRequest.getBeanList(paged)
    }

    override fun getBeanListPage(paged: Int): Observable<BeanListBean> {
        return mRequest.getBeanLockList(paged)
    }

    override fun getCollectStores(paged: Int): Observable<CollectStoreListBean> {
        return mRequest.getUserStore(paged)
    }

    /**
     * Takes a single store id. The recall below takes one string, all_store_id, so the caller
     * decides how several ids are combined into it.
     */
    override fun starStore(store_id: String): Observable<ArrayList<Any>> {
        return mRequest.starStore(store_id)
    }

    override fun recallStarStore(all_store_id: String): Observable<ArrayList<Any>> {
        return mRequest.recallStarStore(all_store_id)
    }

    /**
     * The third argument is fixed at 10 on every call, so callers cannot change it through this
     * interface. Only paged and tarnstype vary.
     */
    override fun getCouponUseRecords(paged: Int, tarnstype: Int): Observable<CouponUseRecordBean> {
        val itemCount = 10
        return mRequest.getUseCouponLogList(paged, tarnstype, itemCount)
    }

    override fun getCouponList(paged: Int, type: Int, status: Int): Observable<CouponListBean> {
        return mRequest.getRedCouponList(paged, type, status)
    }

    override fun getStoreCards(paged: Int): Observable<StoreCardListBean> {
        return mRequest.getStoreMemberCardList(paged)
    }

    override fun getStoreCardDetail(card_id: String): Observable<StoreCardDetailBean> {
        return mRequest.cardInfo(card_id)
    }

    /**
     * Both recommend methods take identical arguments but call different endpoints,
     * getRecommendCoupon and getRecommendRedCoupon, and share the RecommendCouponBean result type.
     */
    override fun getRecommendCoupon(store_id: String, pay_money: String): Observable<RecommendCouponBean> {
        return mRequest.getRecommendCoupon(store_id, pay_money)
    }

    override fun getRecommendCouponAlt(store_id: String, pay_money: String): Observable<RecommendCouponBean> {
        return mRequest.getRecommendRedCoupon(store_id, pay_money)
    }

    /**
     * This and the next three methods take the same store_id and pay_money strings and all return
     * PayCouponListBean. They differ only in which endpoint they reach: getMayCoupon, getNoCoupon,
     * getMayRedEnvelope and getNoMayRedEnvelope.
     */
    override fun getPayCouponList(store_id: String, pay_money: String): Observable<PayCouponListBean> {
        return mRequest.getMayCoupon(store_id, pay_money)
    }

    override fun getPayCouponListAlt(store_id: String, pay_money: String): Observable<PayCouponListBean> {
        return mRequest.getNoCoupon(store_id, pay_money)
    }

    override fun getPayCouponListSecond(store_id: String, pay_money: String): Observable<PayCouponListBean> {
        return mRequest.getMayRedEnvelope(store_id, pay_money)
    }

    override fun getPayCouponListThird(store_id: String, pay_money: String): Observable<PayCouponListBean> {
        return mRequest.getNoMayRedEnvelope(store_id, pay_money)
    }

    override fun submitDataSimple(store_id: String): Observable<DataBean> {
        return mRequest.getPayDiscount(store_id)
    }

    /**
     * source and account may be null and are handed to Retrofit unchanged. No defaults are filled
     * in here.
     */
    override fun submitDataWithExtra(store_id: String, pay_money: String, discount: String, source: String?, account: String?): Observable<DataBean> {
        return mRequest.cipherPayMoney(store_id, pay_money, discount, source, account)
    }

    /**
     * All eight values keep the caller's order. Amounts travel as strings with no arithmetic or
     * formatting in this class, so the exact text the caller builds is what the server receives.
     * The coupon and red coupon ids may be null.
     */
    override fun createPayOrder(store_id: String, store_name: String, discount: String, coupon_id: String?, red_coupon_id: String?, input_money: String, pay_money: String, use_bean: String): Observable<CreatePayOrderBean> {
        return mRequest.addOrderPay(store_id, store_name, discount, coupon_id, red_coupon_id, input_money, pay_money, use_bean)
    }

    /**
     * This and the next two payment methods take four strings each but name them differently
     * (source or client, order_sn or parent_order_sn, pay_password or paypwd). They reach
     * payBuyMemberWxAliPay, payBuyMember and payCartOrder respectively.
     */
    override fun getPayInfo(source: String, order_sn: String, pay_password: String, pay_type: String): Observable<PayInfoBean> {
        return mRequest.payBuyMemberWxAliPay(source, order_sn, pay_password, pay_type)
    }

    override fun getPayInfoQuad(client: String, order_sn: String, paypwd: String, pay_type: String): Observable<PayInfoBean> {
        return mRequest.payBuyMember(client, order_sn, paypwd, pay_type)
    }

    override fun getPayInfoAlt(source: String, parent_order_sn: String, pay_password: String, pay_type: String): Observable<PayInfoBean> {
        return mRequest.payCartOrder(source, parent_order_sn, pay_password, pay_type)
    }

    /**
     * account, real_name and mobile may be null and are forwarded as null; store_id is required by
     * the signature.
     */
    override fun submitDataWithNullable(store_id: String, account: String?, real_name: String?, mobile: String?): Observable<DataBean> {
        return mRequest.buyStoreMember(store_id, account, real_name, mobile)
    }

    /**
     * user_id is nullable here, whereas getGoodsInfo requires it.
     */
    override fun getStoreDetail(store_id: String, user_id: String?): Observable<StoreDetailBean> {
        return mRequest.getStoreDetail(store_id, user_id)
    }

    override fun getStoreVip(id: String): Observable<StoreVipBean> {
        return mRequest.getStoreMemberData(id)
    }

    /**
     * Despite the generic name, this calls receiveCoupon with all four ids required, and the
     * response is parsed as DataBean.
     */
    override fun submitDataAlt(store_id: String, coupon_id: String, goods_id: String, sku_id: String): Observable<DataBean> {
        return mRequest.receiveCoupon(store_id, coupon_id, goods_id, sku_id)
    }

    override fun removeCard(card_id: String): Observable<ArrayList<Any>> {
        return mRequest.removeCard(card_id)
    }

    override fun cancelOrder(order_id: String): Observable<ArrayList<Any>> {
        return mRequest.cancelOrder(order_id)
    }

    /**
     * Calls receiveRedCoupon with only a coupon id, unlike submitDataAlt, which also needs store,
     * goods and sku ids.
     */
    override fun submitDataTwo(coupon_id: String): Observable<DataBean> {
        return mRequest.receiveRedCoupon(coupon_id)
    }

    /**
     * rate may be null and is passed through as null.
     */
    override fun getRedCoupons(rate: String?): Observable<RedCouponListBean> {
        return mRequest.getPlatUserCouponList(rate)
    }

    override fun getPlatformVipTypes(): Observable<ArrayList<PlatformVipTypeBean>> {
        return mRequest.getPlatUserCardType()
    }

    override fun getPlatformVipInfo(id: String?): Observable<PlatformVipInfoBean> {
        return mRequest.getPlatUserStatus(id)
    }

    /**
     * type and price are both strings and go to buyPlatMember unchanged.
     */
    override fun submitDataPair(type: String, price: String): Observable<DataBean> {
        return mRequest.buyPlatMember(type, price)
    }

    override fun getStoreInfo(store_id: String): Observable<StoreInfoBean> {
        return mRequest.getStoreInfo(store_id)
    }

    override fun getShareInfoAlt(store_id: String, type: String): Observable<ShareInfoBean> {
        return mRequest.getShareInfo(store_id, type)
    }

    /**
     * Calls balanceWithdraw with the amount, pay password, account and account name exactly as
     * given. The bank-card route is getWithdrawBankcard further down.
     */
    override fun submitDataGroup(money: String, pay_password: String, account: String, account_name: String): Observable<DataBean> {
        return mRequest.balanceWithdraw(money, pay_password, account, account_name)
    }

    /**
     * Calls getCashOrderInfoToBankCard. getCashOrderInfo further down reaches the other endpoint
     * with the same order_sn argument and the same CashOrderInfo result type.
     */
    override fun getCashOrderInfoAlt(order_sn: String): Observable<CashOrderInfo> {
        return mRequest.getCashOrderInfoToBankCard(order_sn)
    }

    override fun getStringListAlt(type: String): Observable<ArrayList<String>> {
        return mRequest.getWithDrawNotice(type)
    }

    override fun getAddressList(paged: Int): Observable<AddressListBean> {
        return mRequest.addressList(paged)
    }

    override fun getAddressInfo(address_id: String): Observable<AddressInfoBean> {
        return mRequest.addressInfo(address_id)
    }

    /**
     * Unpacks thirteen fields positionally, and address_id is not among them. Because the
     * arguments are positional, their order must match addAddress's parameter order. A new field
     * added to AddressInfoBean is not sent until it is added here.
     */
    override fun saveAddress(address: AddressInfoBean): Observable<ArrayList<Any>> {
        return mRequest.addAddress(
            address.receiver_name,
            address.receiver_mobile,
            address.province_name,
            address.province_id,
            address.city_name,
            address.city_id,
            address.region_name,
            address.region_id,
            address.area_name,
            address.area_id,
            address.address_info,
            address.is_default,
            address.tag
        )
    }

    /**
     * Sends the same thirteen fields as saveAddress, plus address_id in front, fourteen in all.
     * Unlike saveAddress, the result type is Observable of Any rather than a list.
     */
    override fun updateAddress(address: AddressInfoBean): Observable<Any> {
        return mRequest.updateAddress(
            address.address_id,
            address.receiver_name,
            address.receiver_mobile,
            address.province_name,
            address.province_id,
            address.city_name,
            address.city_id,
            address.region_name,
            address.region_id,
            address.area_name,
            address.area_id,
            address.address_info,
            address.is_default,
            address.tag
        )
    }

    override fun deleteAddress(address_id: String): Observable<ArrayList<Any>> {
        return mRequest.deleteAddress(address_id)
    }

    override fun getCities(): Observable<ArrayList<CityListBean>> {
        return mRequest.getCity()
    }

    /**
     * tag_id and sex may be null. The SPU variant below passes the identical six arguments to
     * getStoreSpuGoodsList and parses the result as SpuGoodsListBean instead.
     */
    override fun getGoodsList(store_id: String, type: Int, tag_id: String?, sex: String?, paged: Int, ttype: Int): Observable<GoodsListBean> {
        return mRequest.getStoreGoodsList(store_id, type, tag_id, sex, paged, ttype)
    }

    override fun getSpuGoodsListFiltered(store_id: String, type: Int, tag_id: String?, sex: String?, paged: Int, ttype: Int): Observable<SpuGoodsListBean> {
        return mRequest.getStoreSpuGoodsList(store_id, type, tag_id, sex, paged, ttype)
    }

    /**
     * The SKU form needs sku_id and calls goodsInfo; the variant below omits it and calls
     * goodsSpuInfo. Both return GoodsInfoBean.
     */
    override fun getGoodsInfo(user_id: String, goods_id: String, sku_id: String): Observable<GoodsInfoBean> {
        return mRequest.goodsInfo(user_id, goods_id, sku_id)
    }

    override fun getGoodsInfoAlt(user_id: String, goods_id: String): Observable<GoodsInfoBean> {
        return mRequest.goodsSpuInfo(user_id, goods_id)
    }

    override fun getGoodsSku(goods_id: String): Observable<GoodsSkuBean> {
        return mRequest.getGoodsAttributes(goods_id)
    }

    override fun getGoodsComments(goods_id: String, type: String, paged: Int): Observable<GoodsCommentListBean> {
        return mRequest.getGoodsComment(goods_id, type, paged)
    }

    override fun getStoreCouponList(store_id: String): Observable<StoreCouponListBean> {
        return mRequest.getStoreCoupon(store_id)
    }

    /**
     * goods_num is an Int while is_add is a string; both are forwarded to addShoppingCarts
     * unchanged.
     */
    override fun submitData(sku_id: String, goods_num: Int, is_add: String): Observable<DataBean> {
        return mRequest.addShoppingCarts(sku_id, goods_num, is_add)
    }

    override fun getDataAlt(): Observable<DataBean> {
        return mRequest.getUserCartCount()
    }

    override fun getCollectGoods(paged: Int): Observable<CollectGoodsListBean> {
        return mRequest.getUserStoreGoodsList(paged)
    }

    override fun getSpuCollectGoods(paged: Int): Observable<SpuCollectGoodsListBean> {
        return mRequest.getUserStarGoodsList(paged)
    }

    /**
     * Starring a goods item takes store, goods and sku ids, but recalling takes one all_sku_id
     * string. The SPU pair below follows the same pattern with goods ids.
     */
    override fun starGoods(store_id: String, goods_id: String, sku_id: String): Observable<ArrayList<Any>> {
        return mRequest.starGoods(store_id, goods_id, sku_id)
    }

    override fun recallStarGoods(all_sku_id: String): Observable<ArrayList<Any>> {
        return mRequest.recallStarGoods(all_sku_id)
    }

    override fun starSpuGoods(store_id: String, goods_id: String): Observable<ArrayList<Any>> {
        return mRequest.starSpuGoods(store_id, goods_id)
    }

    override fun recallStarSpuGoods(all_goods_id: String): Observable<ArrayList<Any>> {
        return mRequest.recallStarSpuGoods(all_goods_id)
    }

    override fun getShopCartList(): Observable<ShopCartListBean> {
        return mRequest.getShopCartsList()
    }

    /**
     * sku_id_all is one string, as are the other checkout methods' sku_id_all arguments; how
     * several skus are joined into it is up to the caller.
     */
    override fun getShopCartMoney(sku_id_all: String): Observable<ShopCartMoneyBean> {
        return mRequest.cipherGoodsMoney(sku_id_all)
    }

    override fun delShopCartGoods(sku_id_all: String): Observable<ArrayList<Any>> {
        return mRequest.delShopCartGoods(sku_id_all)
    }

    /**
     * Same four arguments as the variant below, reaching getCartGoodsMayCoupon here and
     * getCartNoGoodsMayCoupon there.
     */
    override fun getCheckoutCoupons(sku_id_all: String, store_id: String, quick_order: String, num: String): Observable<CheckoutCouponListBean> {
        return mRequest.getCartGoodsMayCoupon(sku_id_all, store_id, quick_order, num)
    }

    override fun getCheckoutCouponsAlt(sku_id_all: String, store_id: String, quick_order: String, num: String): Observable<CheckoutCouponListBean> {
        return mRequest.getCartNoGoodsMayCoupon(sku_id_all, store_id, quick_order, num)
    }

    override fun getInterestsList(store_id: String): Observable<InterestsListBean> {
        return mRequest.getInterestsList(store_id)
    }

    override fun getCheckoutRedCouponList(store_all: String): Observable<CheckoutRedCouponListBean> {
        return mRequest.getAllRedCouponList(store_all)
    }

    override fun getCheckoutRecommendAll(store_coupon_all: String, store_red_coupon_all: String, quick_order: String, num: String): Observable<CheckoutRecommendAll> {
        return mRequest.getAllRecommendInfo(store_coupon_all, store_red_coupon_all, quick_order, num)
    }

    /**
     * getFreightInfo at the end of the class reaches a different endpoint, getGoodsFreightMoney,
     * with goods_id in place of sku_id_all and a different bean.
     */
    override fun getCheckoutFreightMoney(store_id: String, sku_id_all: String, address_id: String): Observable<CheckoutFreightMoneyBean> {
        return mRequest.getFreightMoney(store_id, sku_id_all, address_id)
    }

    /**
     * The first two arguments reach getCouponFavorableMoney in swapped order, coupon_id before
     * sku_id_all. Both are strings, so a mistake here would compile and only fail on the server.
     */
    override fun getCouponFavorableMoney(sku_id_all: String, coupon_id: String, quick_order: String, num: String): Observable<CouponFavorableMoneyBean> {
        return mRequest.getCouponFavorableMoney(coupon_id, sku_id_all, quick_order, num)
    }

    /**
     * A fixed "1" is inserted between remark and is_coupon on every call, and callers cannot
     * change it. remark may be null.
     */
    override fun createPayOrderWithCoupon(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, remark: String?, is_coupon: String): Observable<CreatePayOrderBean> {
        return mRequest.addCartPayOrder(goods_all, total_money, use_bean, bean_money, address_id, quick_order, remark, "1", is_coupon)
    }

    /**
     * Same layout as createPayOrderWithCoupon, with the same fixed "1", but it ends with
     * interest_id and calls addGiveawayOrder.
     */
    override fun createPayOrderAlt(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, remark: String?, interest_id: String): Observable<CreatePayOrderBean> {
        return mRequest.addGiveawayOrder(goods_all, total_money, use_bean, bean_money, address_id, quick_order, remark, "1", interest_id)
    }

    override fun getBuyNowGoods(sku_id: String, type: Int): Observable<BuyNowGoodsBean> {
        return mRequest.buyNowGoodsInfo(sku_id, type)
    }

    override fun getShareInfo(goods_id: String, store_id: String, sku_id: String): Observable<ShareInfoBean> {
        return mRequest.getSpuShare(goods_id, store_id, sku_id)
    }

    override fun getOrderList(type: String, page: Int): Observable<OrderListBean> {
        return mRequest.getUserOrderList(type, page)
    }

    /**
     * getOrderInfoById and getOrderInfo both return OrderInfoBean but reach different endpoints,
     * getOrderDetails by order_id and getRefundOrderInfo by order_sn plus order_type.
     */
    override fun getOrderInfoById(order_id: String): Observable<OrderInfoBean> {
        return mRequest.getOrderDetails(order_id)
    }

    override fun closeCartOrder(order_id: String): Observable<ArrayList<Any>> {
        return mRequest.closeCartOrder(order_id)
    }

    override fun delOrder(order_id: String): Observable<ArrayList<Any>> {
        return mRequest.delOrder(order_id)
    }

    override fun confirmOrder(order_id: String): Observable<ArrayList<Any>> {
        return mRequest.confirmOrder(order_id)
    }

    override fun getOrderTransport(order_id: String): Observable<OrderTransportBean> {
        return mRequest.getOrderLogisticsInfo(order_id)
    }

    override fun getWaitCommentList(store_id: String, page: Int): Observable<WaitCommentListBean> {
        return mRequest.getWaitAssessList(store_id, page)
    }

    /**
     * images may be null. The three star ratings are strings and are not range-checked here.
     */
    override fun addGoodsStar(order_goods_id: String, content: String, images: String?, logistics_star: String, attitude_star: String, product_star: String): Observable<ArrayList<Any>> {
        return mRequest.addGoodsStar(order_goods_id, content, images, logistics_star, attitude_star, product_star)
    }

    override fun getAfterSaleApplyList(paged: Int): Observable<AfterSaleApplyListBean> {
        return mRequest.applyAfterSaleList(paged)
    }

    override fun getAfterSaleProgress(paged: Int): Observable<AfterSaleProgressListBean> {
        return mRequest.processingList(paged)
    }

    override fun getAfterSaleLogs(paged: Int): Observable<AfterSaleLogListBean> {
        return mRequest.getAfterSaleLogList(paged)
    }

    /**
     * All eight values are forwarded in order, and only images may be null.
     */
    override fun applyAfterSale(order_goods_id: String, order_id: String, images: String?, img_content: String, contact_name: String, contact_mobile: String, refund_reason: String, refund_type: String): Observable<ArrayList<Any>> {
        return mRequest.applyAfterSale(order_goods_id, order_id, images, img_content, contact_name, contact_mobile, refund_reason, refund_type)
    }

    override fun getAfterSaleInfo(refund_order_id: String): Observable<AfterSaleInfoBean> {
        return mRequest.getRefundDetail(refund_order_id)
    }

    override fun getOrderNum(): Observable<OrderNumBean> {
        return mRequest.getUserOrder()
    }

    override fun getDefaultAddress(): Observable<DefaultAddressInfoBean> {
        return mRequest.getUserDefaultAddress()
    }

    override fun getOrderAddressInfo(order_id: String): Observable<OrderAddressInfoBean> {
        return mRequest.getUserAddressInfo(order_id)
    }

    /**
     * Coordinates are strings here, longitude first. getActivitiesGoods below takes latitude
     * first, and getNearbyStores uses doubles, so argument order differs between these calls.
     */
    override fun getReserveList(longitude: String, latitude: String): Observable<ReserveListBean> {
        return mRequest.getActivityGoodsList(longitude, latitude)
    }

    /**
     * Nine strings go to createActivityOrder in order, and none may be null.
     */
    override fun createReserveOrder(order_type: String, pay_type: String, store_id: String, goods_info: String, service_fee: String, address_id: String, is_optimal: String, store_name: String, is_free: String): Observable<ReserveOrderBean> {
        return mRequest.createActivityOrder(order_type, pay_type, store_id, goods_info, service_fee, address_id, is_optimal, store_name, is_free)
    }

    override fun getReserveOrderInfo(id: String): Observable<ReserveOrderInfoBean> {
        return mRequest.getOrderContent(id)
    }

    override fun getReserveOrderList(paged: Int): Observable<ReserveOrderListBean> {
        return mRequest.getReserveOrderList(paged)
    }

    override fun getPayInfoWithExtra(order_sn: String, source: String, pay_type: String, pay_password: String, order_id: String): Observable<PayInfoBean> {
        return mRequest.payActivityOrder(order_sn, source, pay_type, pay_password, order_id)
    }

    override fun getActivitiesGoods(latitude: String, longitude: String): Observable<ArrayList<ActivitiesGoodsBean>> {
        return mRequest.getActivitiesGoods(latitude, longitude)
    }

    /**
     * A fixed "1" is inserted as the third argument of getBalanceList; page and per_page stay
     * strings.
     */
    override fun getPayRecords(page: String, per_page: String, type: String, start_time: String): Observable<PayRecordBean> {
        val content = "1"
        return mRequest.getBalanceList(page, per_page, content, type, start_time)
    }

    override fun getOrderInfo(order_sn: String, order_type: String): Observable<OrderInfoBean> {
        return mRequest.getRefundOrderInfo(order_sn, order_type)
    }

    override fun getActivityStatus(store_id: String, type: String): Observable<ActivityStatusBean> {
        return mRequest.getActivityStatus(store_id, type)
    }

    override fun getPayReward(store_id: String, order_id: String): Observable<PayRewardBean> {
        return mRequest.getPayReward(store_id, order_id)
    }

    override fun getSpuGoodsList(parent_order_sn: String, paged: Int, ttype: Int): Observable<SpuGoodsListBean> {
        return mRequest.everyoneBuySpuInfo(parent_order_sn, paged, ttype)
    }

    /**
     * Returns a List rather than the ArrayList the other list methods use.
     */
    override fun getBankList(type: String): Observable<List<BankListBean>> {
        return mRequest.listBankCard(type)
    }

    override fun getBankCard(card_number: String): Observable<BankCardBean> {
        return mRequest.getCardInfo(card_number)
    }

    override fun bindCardApply(card_number: String, ID_card: String, user_name: String, mobile: String): Observable<ArrayList<Any>> {
        return mRequest.bindCardApply(card_number, ID_card, user_name, mobile)
    }

    /**
     * Takes the same four values as bindCardApply plus verify_code.
     */
    override fun bindBankCard(card_number: String, ID_card: String, user_name: String, mobile: String, verify_code: String): Observable<ArrayList<Any>> {
        return mRequest.bindBankCard(card_number, ID_card, user_name, mobile, verify_code)
    }

    /**
     * pnum is an Int, unlike the string ids used elsewhere for bank cards.
     */
    override fun cancelBindBankCard(pnum: Int): Observable<ArrayList<Any>> {
        return mRequest.cancelBindBankCard(pnum)
    }

    override fun getPayInfoTriple(source: String, pay_money: String, pay_type: String): Observable<PayInfoBean> {
        return mRequest.payBalanceOrder(source, pay_money, pay_type)
    }

    override fun getStoreJoinActivity(store_id: String): Observable<StoreJoinActivityBean> {
        return mRequest.getStoreJoinActivity(store_id)
    }

    override fun getWithdrawBankcard(money: String, pay_password: String, bank_card_id: String): Observable<WithdrawBankcardBean> {
        return mRequest.balanceWithdrawToBankCard(money, pay_password, bank_card_id)
    }

    override fun getCashOrderInfo(order_sn: String): Observable<CashOrderInfo> {
        return mRequest.getCashOrderInfo(order_sn)
    }

    override fun getExchangeCouponSpree(order_id: String, store_id: String, type: String): Observable<ExchangeCouponSpreeBean> {
        return mRequest.receiveCouponNewest(order_id, store_id, type)
    }

    override fun getExchangeCouponInfo(id: String): Observable<ExchangeCouponInfoBean> {
        return mRequest.exchangeCouponInfo(id)
    }

    override fun checkCouponReceive(store_id: String, pay_money: String, userid: String, order_id: String): Observable<CheckCouponReceiveBean> {
        return mRequest.checkCouponReceive(store_id, pay_money, userid, order_id)
    }

    /**
     * delCoupon, couponApplyRefund and cancelCouponOrder return Observable of Any, so their
     * response bodies are not parsed into a specific type.
     */
    override fun delCoupon(coupon_id: String): Observable<Any> {
        return mRequest.delCoupon(coupon_id)
    }

    override fun getCouponCounts(): Observable<ArrayList<CouponCountBean>> {
        return mRequest.couponTypeList()
    }

    /**
     * user_id is an Int here but a String in getWelfareType and getVoucherCouponInfo.
     */
    override fun getNewCoupons(user_id: Int): Observable<ArrayList<NewCouponBean>> {
        return mRequest.getCouponList(user_id)
    }

    override fun getWelfareType(type: String, user_id: String, page: String): Observable<WelfareTypeBean> {
        return mRequest.welfareCouponList(type, user_id, page)
    }

    override fun getVoucherCouponInfo(coupon_id: String, user_id: String): Observable<VoucherCouponInfoBean> {
        return mRequest.welfareCouponInfo(coupon_id, user_id)
    }

    override fun getWelfareShare(type: String, coupon_id: String): Observable<WelfareShareBean> {
        return mRequest.welfareShare(type, coupon_id)
    }

    override fun getVoucherDetail(coupon_id: String): Observable<VoucherDetailBean> {
        return mRequest.couponInfo(coupon_id)
    }

    override fun couponApplyRefund(coupon_id: String): Observable<Any> {
        return mRequest.couponApplyRefund(coupon_id)
    }

    /**
     * The pay password and the payment type go straight to addCouponOrder, which creates and pays
     * the coupon order in one call.
     */
    override fun getVoucherPayInfo(coupon_id: String, number: String, pay_type: String, source: String, pay_password: String): Observable<VoucherPayInfoBean> {
        return mRequest.addCouponOrder(coupon_id, number, pay_type, source, pay_password)
    }

    override fun getVoucherOrderInfo(order_id: String): Observable<VoucherOrderInfoBean> {
        return mRequest.getCouponOrderInfo(order_id)
    }

    override fun cancelCouponOrder(order_id: String): Observable<Any> {
        return mRequest.cancelCouponOrder(order_id)
    }

    /**
     * The user id is read from UserSessionStore when this method is called, not when the
     * Observable is subscribed. A call made before login keeps whatever id the store held at that
     * moment, even if login completes before subscription. The fixed "20" and the user id are
     * placed fourth and fifth among the eight arguments.
     */
    override fun getStoreGoodsList(store_id: String, type: String, price_type: String, page: String, search: String, group_id: String): Observable<StoreGoodsListBean> {
        val user_id = UserSessionStore.getInstanceHolder().id
        val intro = "20"
        return mRequest.getGoodsList(store_id, type, price_type, user_id, intro, page, search, group_id)
    }

    override fun getSearchStoreHot(store_id: String): Observable<SearchStoreHotBean> {
        return mRequest.getSearchStoreHot(store_id)
    }

    override fun searchInStore(store_id: String, search: String): Observable<SearchInStoreBean> {
        return mRequest.searchInStore(store_id, search)
    }

    /**
     * type is an Int and is forwarded as is.
     */
    override fun getReceivedPrivileges(store_id: String, type: Int): Observable<ReceivedPrivilegesBean> {
        return mRequest.getStoreUserReceivedInterest(store_id, type)
    }

    override fun getStoreTopCategories(store_id: String): Observable<ArrayList<StoreTopCategoryItemBean>> {
        return mRequest.groupList(store_id)
    }

    /**
     * Needs both store_id and pid, whereas the top-level call above takes only store_id.
     */
    override fun getStoreSecondCategories(store_id: String, pid: String): Observable<ArrayList<StoreSecondCategoryItemBean>> {
        return mRequest.groupChildList(store_id, pid)
    }

    override fun getCouponDetail(id: String): Observable<CouponDetailBean> {
        return mRequest.getCouponDetail(id)
    }

    /**
     * page and page_size are Ints and are passed without bounds checks.
     */
    override fun getCouponGoods(couponId: String, search: String, page: Int, page_size: Int): Observable<CouponGoodsBean> {
        return mRequest.getCouponClass(couponId, search, page, page_size)
    }

    override fun getUserInterestCard(): Observable<UserInterestCardBean> {
        return mRequest.getUserInterestCard()
    }

    override fun getStoreMemberCardInfo(store_id: String): Observable<StoreMemberCardInfoBean> {
        return mRequest.getStoreMemberCardInfo(store_id)
    }

    /**
     * Unpacks ten fields from the bean positionally; their order must match userBuyMemberCard's
     * parameters. A field added to PostStoreMemberCardBean is not sent unless it is added here.
     */
    override fun postStoreMemberCardPay(post: PostStoreMemberCardBean): Observable<StoreMemberCardPayBean> {
        return mRequest.userBuyMemberCard(
            post.store_id,
            post.card_id,
            post.member_type,
            post.payment_type,
            post.payment_amount,
            post.mobile,
            post.name,
            post.gender,
            post.birthday,
            post.code
        )
    }

    override fun getUserMemberCardInfo(card_id: String): Observable<UserMemberCardInfoBean> {
        return mRequest.storeMemberCardInfo(card_id)
    }

    override fun getFreightInfo(goods_id: String, store_id: String, address_id: String): Observable<FreightInfoBean> {
        return mRequest.getGoodsFreightMoney(goods_id, store_id, address_id)
    }
}
