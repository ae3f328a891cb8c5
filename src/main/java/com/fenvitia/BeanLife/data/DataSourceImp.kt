package com.fenvitia.BeanLife.data

import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.http.HttpRequest
import com.fenvitia.BeanLife.data.http.interceptor.AuthHeaderInterceptor
import com.fenvitia.BeanLife.data.http.interceptor.JsonResponseInterceptor
import com.fenvitia.BeanLife.data.http.interceptor.LoggingInterceptor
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

import io.reactivex.g

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.b.a.a

class DataSourceImp : BeanApi {

    /**
     * This is assigned exactly once, in init, before any API method can be called. Every method
     * below goes through this single Retrofit proxy.
     */
    private var mRequest: HttpRequest

    init {
        // OkHttp runs application interceptors in the order they are added for the outgoing
        // request, and in reverse order for the response. LoggingInterceptor therefore sees the
        // request after AuthHeaderInterceptor has changed it. On the way back, it sees the
        // response before JsonResponseInterceptor does. Reordering these lines changes what gets
        // logged and what each interceptor receives. Each of connect, read and write gets its own
        // 60 second limit, so one slow call can take longer than 60 seconds in total.
        val client = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(AuthHeaderInterceptor())
            .addInterceptor(JsonResponseInterceptor())
            .addInterceptor(LoggingInterceptor())
            .build()
        // The base URL must end with "/" for Retrofit to accept it and to resolve relative
        // endpoint paths under it.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.shopapp.example/")
            .addConverterFactory(a.a())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
        // Retrofit builds the implementation of HttpRequest from its annotations at this point. A
        // missing or malformed annotation fails here, when the first instance is created, not at
        // request time.
        mRequest = retrofit.create(HttpRequest::class.java)
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * client and one Retrofit service. A second DataSourceImp created directly would open its
         * own connection pool.
         */
        private val instanceLazy = lazy { DataSourceImp() }

        fun getInstance(): DataSourceImp = instanceLazy.value
    }

    /**
     * The session is saved inside map. It is therefore written only when a response is emitted,
     * and it is written before any subscriber downstream sees it. An error from the request skips
     * the save entirely.
     */
    override fun login(mobile: String, code: String): g<LoginBean> {

        // Nothing runs until the returned stream is subscribed. Subscribing twice sends the login
        // request twice and saves the session twice.
        return mRequest.reqLogin(mobile, code)
            .map {
                UserSessionStore.getInstanceHolder().saveLogin(it)
                it
            }
    }


    /**
     * Unlike login and registerUser, this path can return a LoginBean without storing it. The
     * caller then has to complete binding through registerUser, which does store it.
     */
    override fun loginWithCode(union_id: String, nickname: String, headimgurl: String): g<LoginBean> {
        return mRequest.reqWxLogin(union_id, nickname, headimgurl).map {
            // The session is stored only when the response carries no mobile number
            if(it.mobile == null) {
                UserSessionStore.getInstanceHolder().saveLogin(it)
            }
            it
        }
    }

    /**
     * Binding a phone to a union_id always saves the returned session, and it replaces any session
     * stored earlier.
     */
    override fun registerUser(union_id: String, mobile: String, code: String): g<LoginBean> {
        return mRequest.reqWxBindPhone(union_id, mobile, code).map {
            UserSessionStore.getInstanceHolder().saveLogin(it)
            it
        }
    }


    override fun getData(): g<DataBean> {
        return mRequest.getData()
    }

    override fun listRecords9(): g<ArrayList<Any>> {
        return mRequest.listRecords9()
    }

    override fun listRecords10(mobile: String, type: String): g<ArrayList<Any>> {
        return mRequest.listRecords10(mobile, type)
    }

    /**
     * The token URL, app id, secret and grant type all come from ConfigUtil; only the code varies
     * per call. The URL is passed as an argument, so this request can go to a host other than the
     * Retrofit base URL.
     */
    override fun wxLogin(code: String): g<WxLoginBean> {
        return mRequest.wxLogin(
            ConfigUtil.wxTokenURL,
            ConfigUtil.APP_ID,
            ConfigUtil.APP_SECRET,
            ConfigUtil.wxGrantType,
            code
        )
    }

    override fun getBannerList(type: String, source: String): g<BannerListBean> {
        return mRequest.getBannerList(type, source)
    }

    override fun getAreaList(parent_id: String): g<ArrayList<AreaBean>> {
        return mRequest.getAreaList(parent_id)
    }

    override fun listRecords12(union_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords12(union_id)
    }

    override fun listRecords11(): g<ArrayList<Any>> {
        return mRequest.listRecords11()
    }

    override fun listRecords17(mobile: String, code: String): g<ArrayList<Any>> {
        return mRequest.listRecords17(mobile, code)
    }

    override fun listRecords18(mobile: String, code: String): g<ArrayList<Any>> {
        return mRequest.listRecords18(mobile, code)
    }

    override fun listRecords20(old_paypwd: String, type: String): g<ArrayList<Any>> {
        return mRequest.listRecords20(old_paypwd, type)
    }

    override fun listRecords16(code: String): g<ArrayList<Any>> {
        return mRequest.listRecords16(code)
    }

    override fun listRecords7(type: String, code: String, pay_password: String, old_password: String): g<ArrayList<Any>> {
        return mRequest.listRecords7(type, code, pay_password, old_password)
    }

    override fun getImage(path: String): g<ImageBean> {
        // The file is built from the path without checking that it exists. A bad path surfaces as
        // an error when the body is read, not here.
        val file = com.blankj.utilcode.util.h.a(path)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        // The body is sent as multipart/form-data with a single part whose field name is "name".
        // The file's own name is passed as the filename.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", file.name, requestFile)
            .build()
        return mRequest.getImage(body)
    }

    override fun getAppVersion(version_token: String): g<AppVersionBean> {
        return mRequest.getAppVersion(version_token)
    }

    override fun getStoreClasses(): g<StoreClassBean> {
        return mRequest.getStoreClasses()
    }

    /**
     * Longitude comes before latitude here. getActivitiesGoods takes latitude first, so check the
     * order when moving calls between them.
     */
    override fun getNearbyStores(longitude: Double, latitude: Double): g<ArrayList<StoreBean>> {
        return mRequest.getNearbyStores(longitude, latitude)
    }

    override fun getNearbyStoresPaged(longitude: Double, latitude: Double, page: Int, pageSize: Int): g<ArrayList<StoreBean>> {
        return mRequest.getNearbyStoresPaged(longitude, latitude, page, pageSize)
    }

    override fun getStringList(): g<ArrayList<String>> {
        return mRequest.getStringList()
    }

    override fun searchGoods(search: String, type: Int): g<SearchListBean> {
        return mRequest.searchGoods(search, type)
    }

    override fun getMsgList(paged: Int, ttype: Int): g<MsgListBean> {
        return mRequest.getMsgList(paged, ttype)
    }

    override fun getMsgTypes(): g<ArrayList<MsgTypeBean>> {
        return mRequest.getMsgTypes()
    }

    override fun getMsgInfo(id: String): g<MsgInfoBean> {
        return mRequest.getMsgInfo(id)
    }

    override fun listRecords21(): g<ArrayList<Any>> {
        return mRequest.listRecords21()
    }

    override fun getUserDetail(): g<UserDetailBean> {
        return mRequest.getUserDetail()
    }

    override fun editUserDetail(key: String, value: String): g<EditUserDetailBean> {
        return mRequest.editUserDetail(key, value)
    }

    override fun getPayOrderList(paged: Int): g<PayOrderListBean> {
        return mRequest.getPayOrderList(paged)
    }

    override fun getPayOrderInfo(order_id: String): g<PayOrderInfoBean> {
        return mRequest.getPayOrderInfo(order_id)
    }

    override fun getRefundInfo(order_id: String): g<RefundInfoBean> {
        return mRequest.getRefundInfo(order_id)
    }

    override fun listRecords22(order_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords22(order_id)
    }

    override fun getCommentInfo(order_id: String): g<CommentInfoBean> {
        return mRequest.getCommentInfo(order_id)
    }

    override fun listRecords13(order_id: String, star: String, content: String): g<ArrayList<Any>> {
        return mRequest.listRecords13(order_id, star, content)
    }

    override fun getBusinessList(store_id: String, start_time: String, paged: Int): g<BusinessListBean> {
        return mRequest.getBusinessList(store_id, start_time, paged)
    }

    override fun getBalanceList(paged: Int): g<BalanceListBean> {
        return mRequest.getBalanceList(paged)
    }

    override fun getBeanInfo(): g<BeanInfoBean> {
        return mRequest.getBeanInfo()
    }

    override fun getBeanList(paged: Int): g<BeanListBean> {
        return mRequest.getBeanList(paged)
    }

    override fun getBeanListPage(paged: Int): g<BeanListBean> {
        return mRequest.getBeanListPage(paged)
    }

    override fun getCollectStores(paged: Int): g<CollectStoreListBean> {
        return mRequest.getCollectStores(paged)
    }

    override fun listRecords24(store_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords24(store_id)
    }

    override fun listRecords25(all_store_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords25(all_store_id)
    }

    override fun getCouponUseRecords(paged: Int, tarnstype: Int): g<CouponUseRecordBean> {
        // The page size is fixed at 10 items, so callers paging through records get 10 per page. A
        // short page means the last page has been reached.
        val itemCount = 10
        return mRequest.getCouponUseRecords(paged, tarnstype, itemCount)
    }

    override fun getCouponList(paged: Int, type: Int, status: Int): g<CouponListBean> {
        return mRequest.getCouponList(paged, type, status)
    }

    override fun getStoreCards(paged: Int): g<StoreCardListBean> {
        return mRequest.getStoreCards(paged)
    }

    override fun getStoreCardDetail(card_id: String): g<StoreCardDetailBean> {
        return mRequest.getStoreCardDetail(card_id)
    }

    override fun getRecommendCoupon(store_id: String, pay_money: String): g<RecommendCouponBean> {
        return mRequest.getRecommendCoupon(store_id, pay_money)
    }

    override fun getRecommendCouponAlt(store_id: String, pay_money: String): g<RecommendCouponBean> {
        return mRequest.getRecommendCouponAlt(store_id, pay_money)
    }

    override fun getPayCouponList(store_id: String, pay_money: String): g<PayCouponListBean> {
        return mRequest.getPayCouponList(store_id, pay_money)
    }

    override fun getPayCouponListAlt(store_id: String, pay_money: String): g<PayCouponListBean> {
        return mRequest.getPayCouponListAlt(store_id, pay_money)
    }

    override fun getPayCouponListSecond(store_id: String, pay_money: String): g<PayCouponListBean> {
        return mRequest.getPayCouponListSecond(store_id, pay_money)
    }

    override fun getPayCouponListThird(store_id: String, pay_money: String): g<PayCouponListBean> {
        return mRequest.getPayCouponListThird(store_id, pay_money)
    }

    override fun submitDataSimple(store_id: String): g<DataBean> {
        return mRequest.submitDataSimple(store_id)
    }

    /**
     * source and account may be null and are handed on unchanged. How a null is encoded is decided
     * by the request annotations.
     */
    override fun submitDataWithExtra(store_id: String, pay_money: String, discount: String, source: String?, account: String?): g<DataBean> {
        return mRequest.submitDataWithExtra(store_id, pay_money, discount, source, account)
    }

    /**
     * coupon_id and red_coupon_id are nullable, so an order can be created with neither kind of
     * coupon. The monetary values travel as strings, exactly as the caller formatted them.
     */
    override fun createPayOrder(store_id: String, store_name: String, discount: String, coupon_id: String?, red_coupon_id: String?, input_money: String, pay_money: String, use_bean: String): g<CreatePayOrderBean> {
        return mRequest.createPayOrder(store_id, store_name, discount, coupon_id, red_coupon_id, input_money, pay_money, use_bean)
    }

    override fun getPayInfo(source: String, order_sn: String, pay_password: String, pay_type: String): g<PayInfoBean> {
        return mRequest.getPayInfo(source, order_sn, pay_password, pay_type)
    }

    override fun getPayInfoQuad(client: String, order_sn: String, paypwd: String, pay_type: String): g<PayInfoBean> {
        return mRequest.getPayInfoQuad(client, order_sn, paypwd, pay_type)
    }

    override fun getPayInfoAlt(source: String, parent_order_sn: String, pay_password: String, pay_type: String): g<PayInfoBean> {
        return mRequest.getPayInfoAlt(source, parent_order_sn, pay_password, pay_type)
    }

    /**
     * account, real_name and mobile may each be null independently; only store_id is required.
     */
    override fun submitDataWithNullable(store_id: String, account: String?, real_name: String?, mobile: String?): g<DataBean> {
        return mRequest.submitDataWithNullable(store_id, account, real_name, mobile)
    }

    /**
     * user_id may be null, for a store detail requested without a signed-in user.
     */
    override fun getStoreDetail(store_id: String, user_id: String?): g<StoreDetailBean> {
        return mRequest.getStoreDetail(store_id, user_id)
    }

    override fun getStoreVip(id: String): g<StoreVipBean> {
        return mRequest.getStoreVip(id)
    }

    override fun submitDataAlt(store_id: String, coupon_id: String, goods_id: String, sku_id: String): g<DataBean> {
        return mRequest.submitDataAlt(store_id, coupon_id, goods_id, sku_id)
    }

    override fun listRecords27(card_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords27(card_id)
    }

    override fun listRecords28(order_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords28(order_id)
    }

    override fun submitDataTwo(coupon_id: String): g<DataBean> {
        return mRequest.submitDataTwo(coupon_id)
    }

    /**
     * rate may be null, and it is passed on without a default.
     */
    override fun getRedCoupons(rate: String?): g<RedCouponListBean> {
        return mRequest.getRedCoupons(rate)
    }

    override fun getPlatformVipTypes(): g<ArrayList<PlatformVipTypeBean>> {
        return mRequest.getPlatformVipTypes()
    }

    /**
     * id may be null, and it is passed on without a default.
     */
    override fun getPlatformVipInfo(id: String?): g<PlatformVipInfoBean> {
        return mRequest.getPlatformVipInfo(id)
    }

    override fun submitDataPair(type: String, price: String): g<DataBean> {
        return mRequest.submitDataPair(type, price)
    }

    override fun getStoreInfo(store_id: String): g<StoreInfoBean> {
        return mRequest.getStoreInfo(store_id)
    }

    override fun getShareInfoAlt(store_id: String, type: String): g<ShareInfoBean> {
        return mRequest.getShareInfoAlt(store_id, type)
    }

    override fun submitDataGroup(money: String, pay_password: String, account: String, account_name: String): g<DataBean> {
        return mRequest.submitDataGroup(money, pay_password, account, account_name)
    }

    override fun getCashOrderInfoAlt(order_sn: String): g<CashOrderInfo> {
        return mRequest.getCashOrderInfoAlt(order_sn)
    }

    override fun getStringListAlt(type: String): g<ArrayList<String>> {
        return mRequest.getStringListAlt(type)
    }

    override fun getAddressList(paged: Int): g<AddressListBean> {
        return mRequest.getAddressList(paged)
    }

    override fun getAddressInfo(address_id: String): g<AddressInfoBean> {
        return mRequest.getAddressInfo(address_id)
    }

    /**
     * The fields are passed by position, in the order the request declares them. Adding or
     * reordering a field on either side misaligns every value after it. is_default and tag are
     * sent as they are, with no defaulting here.
     */
    override fun saveAddress(address: AddressInfoBean): g<ArrayList<Any>> {
        return mRequest.saveAddress(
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
     * This has the same field order as saveAddress with address_id added at the front. That id
     * must be set on the bean, or the update has no target.
     */
    override fun updateAddress(address: AddressInfoBean): g<Any> {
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

    override fun listRecords30(address_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords30(address_id)
    }

    override fun getCities(): g<ArrayList<CityListBean>> {
        return mRequest.getCities()
    }

    /**
     * tag_id and sex are optional filters passed as null when unused. paged and ttype are always
     * sent.
     */
    override fun getGoodsList(store_id: String, type: Int, tag_id: String?, sex: String?, paged: Int, ttype: Int): g<GoodsListBean> {
        return mRequest.getGoodsList(store_id, type, tag_id, sex, paged, ttype)
    }

    override fun getSpuGoodsListFiltered(store_id: String, type: Int, tag_id: String?, sex: String?, paged: Int, ttype: Int): g<SpuGoodsListBean> {
        return mRequest.getSpuGoodsListFiltered(store_id, type, tag_id, sex, paged, ttype)
    }

    override fun getGoodsInfo(user_id: String, goods_id: String, sku_id: String): g<GoodsInfoBean> {
        return mRequest.getGoodsInfo(user_id, goods_id, sku_id)
    }

    override fun getGoodsInfoAlt(user_id: String, goods_id: String): g<GoodsInfoBean> {
        return mRequest.getGoodsInfoAlt(user_id, goods_id)
    }

    override fun getGoodsSku(goods_id: String): g<GoodsSkuBean> {
        return mRequest.getGoodsSku(goods_id)
    }

    override fun getGoodsComments(goods_id: String, type: String, paged: Int): g<GoodsCommentListBean> {
        return mRequest.getGoodsComments(goods_id, type, paged)
    }

    override fun getStoreCouponList(store_id: String): g<StoreCouponListBean> {
        return mRequest.getStoreCouponList(store_id)
    }

    override fun submitData(sku_id: String, goods_num: Int, is_add: String): g<DataBean> {
        return mRequest.submitData(sku_id, goods_num, is_add)
    }

    override fun getDataAlt(): g<DataBean> {
        return mRequest.getDataAlt()
    }

    override fun getCollectGoods(paged: Int): g<CollectGoodsListBean> {
        return mRequest.getCollectGoods(paged)
    }

    override fun getSpuCollectGoods(paged: Int): g<SpuCollectGoodsListBean> {
        return mRequest.getSpuCollectGoods(paged)
    }

    override fun listRecords19(store_id: String, goods_id: String, sku_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords19(store_id, goods_id, sku_id)
    }

    override fun listRecords1(all_sku_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords1(all_sku_id)
    }

    override fun listRecords29(store_id: String, goods_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords29(store_id, goods_id)
    }

    override fun listRecords2(all_goods_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords2(all_goods_id)
    }

    override fun getShopCartList(): g<ShopCartListBean> {
        return mRequest.getShopCartList()
    }

    override fun getShopCartMoney(sku_id_all: String): g<ShopCartMoneyBean> {
        return mRequest.getShopCartMoney(sku_id_all)
    }

    override fun listRecords3(sku_id_all: String): g<ArrayList<Any>> {
        return mRequest.listRecords3(sku_id_all)
    }

    override fun getCheckoutCoupons(sku_id_all: String, store_id: String, quick_order: String, num: String): g<CheckoutCouponListBean> {
        return mRequest.getCheckoutCoupons(sku_id_all, store_id, quick_order, num)
    }

    override fun getCheckoutCouponsAlt(sku_id_all: String, store_id: String, quick_order: String, num: String): g<CheckoutCouponListBean> {
        return mRequest.getCheckoutCouponsAlt(sku_id_all, store_id, quick_order, num)
    }

    override fun getInterestsList(store_id: String): g<InterestsListBean> {
        return mRequest.getInterestsList(store_id)
    }

    override fun getCheckoutRedCouponList(store_all: String): g<CheckoutRedCouponListBean> {
        return mRequest.getCheckoutRedCouponList(store_all)
    }

    override fun getCheckoutRecommendAll(store_coupon_all: String, store_red_coupon_all: String, quick_order: String, num: String): g<CheckoutRecommendAll> {
        return mRequest.getCheckoutRecommendAll(store_coupon_all, store_red_coupon_all, quick_order, num)
    }

    override fun getCheckoutFreightMoney(store_id: String, sku_id_all: String, address_id: String): g<CheckoutFreightMoneyBean> {
        return mRequest.getCheckoutFreightMoney(store_id, sku_id_all, address_id)
    }

    override fun getCouponFavorableMoney(sku_id_all: String, coupon_id: String, quick_order: String, num: String): g<CouponFavorableMoneyBean> {
        // The interface takes coupon_id before sku_id_all, so the two are passed in swapped order
        // compared with this method's own parameters. Keep this order when editing either
        // signature, or the server gets the coupon id in the SKU slot.
        return mRequest.getCouponFavorableMoney(coupon_id, sku_id_all, quick_order, num)
    }

    override fun createPayOrderWithCoupon(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, remark: String?, is_coupon: String): g<CreatePayOrderBean> {
        // The fixed "1" is passed between remark and is_coupon, so callers cannot change it.
        // Moving it shifts every later positional argument of the request.
        return mRequest.createPayOrderWithCoupon(goods_all, total_money, use_bean, bean_money, address_id, quick_order, remark, "1", is_coupon)
    }

    override fun createPayOrderAlt(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, remark: String?, interest_id: String): g<CreatePayOrderBean> {
        // The same fixed "1" as in createPayOrderWithCoupon sits before interest_id. The two
        // order-creation calls differ only in their last argument.
        return mRequest.createPayOrderAlt(goods_all, total_money, use_bean, bean_money, address_id, quick_order, remark, "1", interest_id)
    }

    override fun getBuyNowGoods(sku_id: String, type: Int): g<BuyNowGoodsBean> {
        return mRequest.getBuyNowGoods(sku_id, type)
    }

    override fun getShareInfo(goods_id: String, store_id: String, sku_id: String): g<ShareInfoBean> {
        return mRequest.getShareInfo(goods_id, store_id, sku_id)
    }

    override fun getOrderList(type: String, page: Int): g<OrderListBean> {
        return mRequest.getOrderList(type, page)
    }

    override fun getOrderInfoById(order_id: String): g<OrderInfoBean> {
        return mRequest.getOrderInfoById(order_id)
    }

    override fun listRecords4(order_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords4(order_id)
    }

    override fun listRecords5(order_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords5(order_id)
    }

    override fun listRecords6(order_id: String): g<ArrayList<Any>> {
        return mRequest.listRecords6(order_id)
    }

    override fun getOrderTransport(order_id: String): g<OrderTransportBean> {
        return mRequest.getOrderTransport(order_id)
    }

    override fun getWaitCommentList(store_id: String, page: Int): g<WaitCommentListBean> {
        return mRequest.getWaitCommentList(store_id, page)
    }

    /**
     * images is the only optional field. The three star ratings are required strings.
     */
    override fun listRecords8(order_goods_id: String, content: String, images: String?, logistics_star: String, attitude_star: String, product_star: String): g<ArrayList<Any>> {
        return mRequest.listRecords8(order_goods_id, content, images, logistics_star, attitude_star, product_star)
    }

    override fun getAfterSaleApplyList(paged: Int): g<AfterSaleApplyListBean> {
        return mRequest.getAfterSaleApplyList(paged)
    }

    override fun getAfterSaleProgress(paged: Int): g<AfterSaleProgressListBean> {
        return mRequest.getAfterSaleProgress(paged)
    }

    override fun getAfterSaleLogs(paged: Int): g<AfterSaleLogListBean> {
        return mRequest.getAfterSaleLogs(paged)
    }

    /**
     * images may be null, while all contact and refund fields are required.
     */
    override fun applyAfterSale(order_goods_id: String, order_id: String, images: String?, img_content: String, contact_name: String, contact_mobile: String, refund_reason: String, refund_type: String): g<ArrayList<Any>> {
        return mRequest.applyAfterSale(order_goods_id, order_id, images, img_content, contact_name, contact_mobile, refund_reason, refund_type)
    }

    override fun getAfterSaleInfo(refund_order_id: String): g<AfterSaleInfoBean> {
        return mRequest.getAfterSaleInfo(refund_order_id)
    }

    override fun getOrderNum(): g<OrderNumBean> {
        return mRequest.getOrderNum()
    }

    override fun getDefaultAddress(): g<DefaultAddressInfoBean> {
        return mRequest.getDefaultAddress()
    }

    override fun getOrderAddressInfo(order_id: String): g<OrderAddressInfoBean> {
        return mRequest.getOrderAddressInfo(order_id)
    }

    override fun getReserveList(longitude: String, latitude: String): g<ReserveListBean> {
        return mRequest.getReserveList(longitude, latitude)
    }

    override fun createReserveOrder(order_type: String, pay_type: String, store_id: String, goods_info: String, service_fee: String, address_id: String, is_optimal: String, store_name: String, is_free: String): g<ReserveOrderBean> {
        return mRequest.createReserveOrder(order_type, pay_type, store_id, goods_info, service_fee, address_id, is_optimal, store_name, is_free)
    }

    override fun getReserveOrderInfo(id: String): g<ReserveOrderInfoBean> {
        return mRequest.getReserveOrderInfo(id)
    }

    override fun getReserveOrderList(paged: Int): g<ReserveOrderListBean> {
        return mRequest.getReserveOrderList(paged)
    }

    override fun getPayInfoWithExtra(order_sn: String, source: String, pay_type: String, pay_password: String, order_id: String): g<PayInfoBean> {
        return mRequest.getPayInfoWithExtra(order_sn, source, pay_type, pay_password, order_id)
    }

    /**
     * Latitude comes first here, the reverse of getNearbyStores and getReserveList.
     */
    override fun getActivitiesGoods(latitude: String, longitude: String): g<ArrayList<ActivitiesGoodsBean>> {
        return mRequest.getActivitiesGoods(latitude, longitude)
    }

    override fun getPayRecords(page: String, per_page: String, type: String, start_time: String): g<PayRecordBean> {
        // The content argument is always "1" and callers cannot override it. It goes between
        // per_page and type in the request's parameter order.
        val content = "1"
        return mRequest.getPayRecords(page, per_page, content, type, start_time)
    }

    override fun getOrderInfo(order_sn: String, order_type: String): g<OrderInfoBean> {
        return mRequest.getOrderInfo(order_sn, order_type)
    }

    override fun getActivityStatus(store_id: String, type: String): g<ActivityStatusBean> {
        return mRequest.getActivityStatus(store_id, type)
    }

    override fun getPayReward(store_id: String, order_id: String): g<PayRewardBean> {
        return mRequest.getPayReward(store_id, order_id)
    }

    override fun getSpuGoodsList(parent_order_sn: String, paged: Int, ttype: Int): g<SpuGoodsListBean> {
        return mRequest.getSpuGoodsList(parent_order_sn, paged, ttype)
    }

    /**
     * This is the only method here that returns List rather than ArrayList, matching the declared
     * request type.
     */
    override fun getBankList(type: String): g<List<BankListBean>> {
        return mRequest.getBankList(type)
    }

    override fun getBankCard(card_number: String): g<BankCardBean> {
        return mRequest.getBankCard(card_number)
    }

    override fun listRecords23(card_number: String, ID_card: String, user_name: String, mobile: String): g<ArrayList<Any>> {
        return mRequest.listRecords23(card_number, ID_card, user_name, mobile)
    }

    override fun listRecords14(card_number: String, ID_card: String, user_name: String, mobile: String, verify_code: String): g<ArrayList<Any>> {
        return mRequest.listRecords14(card_number, ID_card, user_name, mobile, verify_code)
    }

    override fun listRecords26(pnum: Int): g<ArrayList<Any>> {
        return mRequest.listRecords26(pnum)
    }

    override fun getPayInfoTriple(source: String, pay_money: String, pay_type: String): g<PayInfoBean> {
        return mRequest.getPayInfoTriple(source, pay_money, pay_type)
    }

    override fun getStoreJoinActivity(store_id: String): g<StoreJoinActivityBean> {
        return mRequest.getStoreJoinActivity(store_id)
    }

    override fun getWithdrawBankcard(money: String, pay_password: String, bank_card_id: String): g<WithdrawBankcardBean> {
        return mRequest.getWithdrawBankcard(money, pay_password, bank_card_id)
    }

    override fun getCashOrderInfo(order_sn: String): g<CashOrderInfo> {
        return mRequest.getCashOrderInfo(order_sn)
    }

    override fun getExchangeCouponSpree(order_id: String, store_id: String, type: String): g<ExchangeCouponSpreeBean> {
        return mRequest.getExchangeCouponSpree(order_id, store_id, type)
    }

    override fun getExchangeCouponInfo(id: String): g<ExchangeCouponInfoBean> {
        return mRequest.getExchangeCouponInfo(id)
    }

    override fun checkCouponReceive(store_id: String, pay_money: String, userid: String, order_id: String): g<CheckCouponReceiveBean> {
        return mRequest.checkCouponReceive(store_id, pay_money, userid, order_id)
    }

    override fun getObjectResult1(coupon_id: String): g<Any> {
        return mRequest.getObjectResult1(coupon_id)
    }

    override fun getCouponCounts(): g<ArrayList<CouponCountBean>> {
        return mRequest.getCouponCounts()
    }

    override fun getNewCoupons(user_id: Int): g<ArrayList<NewCouponBean>> {
        return mRequest.getNewCoupons(user_id)
    }

    override fun getWelfareType(type: String, user_id: String, page: String): g<WelfareTypeBean> {
        return mRequest.getWelfareType(type, user_id, page)
    }

    override fun getVoucherCouponInfo(coupon_id: String, user_id: String): g<VoucherCouponInfoBean> {
        return mRequest.getVoucherCouponInfo(coupon_id, user_id)
    }

    override fun getWelfareShare(type: String, coupon_id: String): g<WelfareShareBean> {
        return mRequest.getWelfareShare(type, coupon_id)
    }

    override fun getVoucherDetail(coupon_id: String): g<VoucherDetailBean> {
        return mRequest.getVoucherDetail(coupon_id)
    }

    override fun getObjectResult2(coupon_id: String): g<Any> {
        return mRequest.getObjectResult2(coupon_id)
    }

    override fun getVoucherPayInfo(coupon_id: String, number: String, pay_type: String, source: String, pay_password: String): g<VoucherPayInfoBean> {
        return mRequest.getVoucherPayInfo(coupon_id, number, pay_type, source, pay_password)
    }

    override fun getVoucherOrderInfo(order_id: String): g<VoucherOrderInfoBean> {
        return mRequest.getVoucherOrderInfo(order_id)
    }

    override fun getObjectResult3(order_id: String): g<Any> {
        return mRequest.getObjectResult3(order_id)
    }

    override fun getStoreGoodsList(store_id: String, type: String, price_type: String, page: String, search: String, group_id: String): g<StoreGoodsListBean> {
        // The user id is read from the session when this method is called, not when the stream is
        // subscribed. A login that happens in between does not update an already-built request.
        val user_id = UserSessionStore.getInstanceHolder().getId()
        // Twenty is sent in the intro slot for every store goods query, and it comes before page
        // in the argument order.
        val intro = "20"
        return mRequest.getStoreGoodsList(store_id, type, price_type, user_id, intro, page, search, group_id)
    }

    override fun getSearchStoreHot(store_id: String): g<SearchStoreHotBean> {
        return mRequest.getSearchStoreHot(store_id)
    }

    override fun searchInStore(store_id: String, search: String): g<SearchInStoreBean> {
        return mRequest.searchInStore(store_id, search)
    }

    override fun getReceivedPrivileges(store_id: String, type: Int): g<ReceivedPrivilegesBean> {
        return mRequest.getReceivedPrivileges(store_id, type)
    }

    override fun getStoreTopCategories(store_id: String): g<ArrayList<StoreTopCategoryItemBean>> {
        return mRequest.getStoreTopCategories(store_id)
    }

    override fun getStoreSecondCategories(store_id: String, pid: String): g<ArrayList<StoreSecondCategoryItemBean>> {
        return mRequest.getStoreSecondCategories(store_id, pid)
    }

    override fun getCouponDetail(id: String): g<CouponDetailBean> {
        return mRequest.getCouponDetail(id)
    }

    override fun getCouponGoods(couponId: String, search: String, page: Int, page_size: Int): g<CouponGoodsBean> {
        return mRequest.getCouponGoods(couponId, search, page, page_size)
    }

    override fun getUserInterestCard(): g<UserInterestCardBean> {
        return mRequest.getUserInterestCard()
    }

    override fun getStoreMemberCardInfo(store_id: String): g<StoreMemberCardInfoBean> {
        return mRequest.getStoreMemberCardInfo(store_id)
    }

    /**
     * The ten card fields are passed positionally, in the order the request expects, from store_id
     * through code. Keep this list aligned with the interface when fields change.
     */
    override fun postStoreMemberCardPay(post: PostStoreMemberCardBean): g<StoreMemberCardPayBean> {
        return mRequest.postStoreMemberCardPay(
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

    override fun getUserMemberCardInfo(card_id: String): g<UserMemberCardInfoBean> {
        return mRequest.getUserMemberCardInfo(card_id)
    }

    override fun getFreightInfo(goods_id: String, store_id: String, address_id: String): g<FreightInfoBean> {
        return mRequest.getFreightInfo(goods_id, store_id, address_id)
    }
}
