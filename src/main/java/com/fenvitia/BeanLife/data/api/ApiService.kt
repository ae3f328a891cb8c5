/*
 * Declares the backend HTTP contract for the app: each abstract method binds one server route to
 * an RxJava Observable whose item is the response mapped into a bean type. Retrofit turns the
 * interface into a proxy, and a call only builds a request; it is sent when the Observable is
 * subscribed. Most routes are POSTs with @FormUrlEncoded bodies whose keys come from the @Field
 * strings, not from the Kotlin parameter names. A few are GETs carrying @Query parameters, and
 * several are parameterless POSTs. Paths have no leading slash, so they resolve against the base
 * URL; no state is kept here.
 */
package com.fenvitia.BeanLife.data.api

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

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * API接口定义
 * <p>
 * 集中管理所有后端API调用
 */
interface ApiService {

    @FormUrlEncoded
    @POST("api/pay/cipherPayMoney")
    fun cipherPayMoney(@Field("store_id") storeId: String,
                       @Field("pay_money") payMoney: String,
                       @Field("discount") discount: String,
                       @Field("coupon_id") couponId: String?,
                       @Field("red_coupon_id") redCouponId: String?
    ): Observable<DataBean>

    /**
     * The store id is the only input and is posted under store_id; the shape of the coupon list
     * comes from StoreCouponListBean.
     */
    @FormUrlEncoded
    @POST("api/goods/getStoreCoupon")
    fun getStoreCoupon(
        @Field("store_id") storeId: String
    ): Observable<StoreCouponListBean>

    /**
     * Both values are form-encoded by Retrofit before sending, so a search term with spaces or
     * non-ASCII characters reaches the server percent-encoded.
     */
    @FormUrlEncoded
    @POST("api/search/searchInStore")
    fun searchInStore(
        @Field("store_id") storeId: String,
        @Field("search") search: String
    ): Observable<SearchInStoreBean>

    /**
     * Same store_id-only form as getStoreCoupon, on the api/search route family.
     */
    @FormUrlEncoded
    @POST("api/search/storeHot")
    fun getSearchStoreHot(
        @Field("store_id") storeId: String
    ): Observable<SearchStoreHotBean>

    /**
     * The parameter is called skuId but its value is sent under all_goods_id; the server reads the
     * key, not the Kotlin name.
     */
    @FormUrlEncoded
    @POST("api/user/recallStarSpuGoods")
    fun recallStarSpuGoods(
        @Field("all_goods_id") skuId: String
    ): Observable<ArrayList<Any>>

    /**
     * One string goes out under all_sku_id, so any joining of several ids into that string happens
     * before this call.
     */
    @FormUrlEncoded
    @POST("api/user/recallStarGoods")
    fun recallStarGoods(
        @Field("all_sku_id") skuId: String
    ): Observable<ArrayList<Any>>

    /**
     * Calls the userMemberCardInfo route with a card_id. The sibling named getStoreMemberCardInfo
     * is the one that hits storeMemberCardInfo, by store_id.
     */
    @FormUrlEncoded
    @POST("api/storeMember/userMemberCardInfo")
    fun storeMemberCardInfo(
        @Field("card_id") skuId: String
    ): Observable<UserMemberCardInfoBean>

    /**
     * Keyed by store_id, so it answers for a store rather than for one card held by the user.
     */
    @FormUrlEncoded
    @POST("api/storeMember/storeMemberCardInfo")
    fun getStoreMemberCardInfo(
        @Field("store_id") storeId: String
    ): Observable<StoreMemberCardInfoBean>

    /**
     * All ten fields are non-null Strings, so every key is present in the body even when a value
     * is empty; payment_amount and birthday are sent as plain text in whatever format the caller
     * builds.
     */
    @FormUrlEncoded
    @POST("api/storeMember/userBuyMemberCard")
    fun userBuyMemberCard(
        @Field("store_id") storeId: String,
        @Field("card_id") cardId: String,
        @Field("member_type") memberType: String,
        @Field("payment_type") paymentType: String,
        @Field("payment_amount") paymentAmount: String,
        @Field("mobile") mobile: String,
        @Field("name") name: String,
        @Field("gender") gender: String,
        @Field("birthday") birthday: String,
        @Field("code") code: String
    ): Observable<StoreMemberCardPayBean>

    /**
     * Sends the selection as one sku_id_all string and returns the computed cart money;
     * delShopCartGoods just below uses the same key, so both take the selection in the same string
     * form.
     */
    @FormUrlEncoded
    @POST("api/goods/cipherGoodsMoney")
    fun cipherGoodsMoney(
        @Field("sku_id_all") skuIdAll: String
    ): Observable<ShopCartMoneyBean>

    @FormUrlEncoded
    @POST("api/goods/delShopCartGoods")
    fun delShopCartGoods(
        @Field("sku_id_all") skuIdAll: String
    ): Observable<ArrayList<Any>>

    /**
     * The parameter named skuIdAll is sent as store_all, so its content is whatever the server
     * expects under that key, not sku ids by key name.
     */
    @FormUrlEncoded
    @POST("api/pay/getAllRedCouponList")
    fun getAllRedCouponList(
        @Field("store_all") skuIdAll: String
    ): Observable<CheckoutRedCouponListBean>

    /**
     * The parameter named skuIdAll is posted as store_id, so callers pass a single store id here.
     */
    @FormUrlEncoded
    @POST("api/pay/getInterestsList")
    fun getInterestsList(
        @Field("store_id") skuIdAll: String
    ): Observable<InterestsListBean>

    /**
     * Posted as order_id despite the skuId parameter name; closeCartOrder, delOrder, confirmOrder,
     * getOrderLogisticsInfo and getUserAddressInfo below follow the same pattern with the same
     * key.
     */
    @FormUrlEncoded
    @POST("api/user/getOrderDetail")
    fun getOrderDetails(
        @Field("order_id") skuId: String
    ): Observable<OrderInfoBean>

    @FormUrlEncoded
    @POST("api/user/closeCartOrder")
    fun closeCartOrder(
        @Field("order_id") skuId: String
    ): Observable<ArrayList<Any>>

    @FormUrlEncoded
    @POST("api/user/delOrder")
    fun delOrder(
        @Field("order_id") skuId: String
    ): Observable<ArrayList<Any>>

    @FormUrlEncoded
    @POST("api/user/confirmOrder")
    fun confirmOrder(
        @Field("order_id") skuId: String
    ): Observable<ArrayList<Any>>

    @FormUrlEncoded
    @POST("api/user/getOrderLogisticsInfo")
    fun getOrderLogisticsInfo(
        @Field("order_id") skuId: String
    ): Observable<OrderTransportBean>

    /**
     * Keyed by refund_order_id rather than order_id, so it takes the id of the refund record.
     */
    @FormUrlEncoded
    @POST("api/user/getRefundDetail")
    fun getRefundDetail(
        @Field("refund_order_id") skuId: String
    ): Observable<AfterSaleInfoBean>

    @FormUrlEncoded
    @POST("api/user/getUserAddressInfo")
    fun getUserAddressInfo(
        @Field("order_id") skuId: String
    ): Observable<OrderAddressInfoBean>

    /**
     * A GET, so the value goes into the query string instead of a body; for example "7" yields
     * api/appointment/getOrderContent?id=7.
     */
    @GET("api/appointment/getOrderContent")
    fun getOrderContent(
        @Query("id") skuId: String
    ): Observable<ReserveOrderInfoBean>

    /**
     * Returns a List rather than an ArrayList; the type field is filled from the parameter named
     * skuId.
     */
    @FormUrlEncoded
    @POST("api/bankCard/list")
    fun listBankCard(
        @Field("type") skuId: String
    ): Observable<List<BankListBean>>

    /**
     * The card number is posted as text under card_number.
     */
    @FormUrlEncoded
    @POST("api/bankCard/getCardInfo")
    fun getCardInfo(
        @Field("card_number") skuId: String
    ): Observable<BankCardBean>

    /**
     * Uses the common/common route prefix instead of api/, so it resolves to a different path
     * under the same base URL.
     */
    @FormUrlEncoded
    @POST("common/common/getStoreJoinActivity")
    fun getStoreJoinActivity(
        @Field("store_id") skuId: String
    ): Observable<StoreJoinActivityBean>

    /**
     * Looks the order up by order_sn, the order number text, unlike the routes keyed by order_id;
     * getCashOrderInfo later maps to the same CashOrderInfo type.
     */
    @FormUrlEncoded
    @POST("api/funds/getCashOrderInfoToBankCard")
    fun getCashOrderInfoToBankCard(
        @Field("order_sn") skuId: String
    ): Observable<CashOrderInfo>

    /**
     * The coupon id is posted under id.
     */
    @FormUrlEncoded
    @POST("api/coupon/exchangeCouponInfo")
    fun exchangeCouponInfo(
        @Field("id") skuId: String
    ): Observable<ExchangeCouponInfoBean>

    /**
     * Declared as Observable<Any>, which gives callers no typed fields to read from the reply.
     */
    @FormUrlEncoded
    @POST("api/coupon/delCoupon")
    fun delCoupon(
        @Field("id") skuId: String
    ): Observable<Any>

    /**
     * Same id key as couponInfo siblings, mapped into VoucherDetailBean.
     */
    @FormUrlEncoded
    @POST("api/coupon/info")
    fun couponInfo(
        @Field("id") skuId: String
    ): Observable<VoucherDetailBean>

    /**
     * Unlike its neighbours, the parameter name here matches its key.
     */
    @FormUrlEncoded
    @POST("api/coupon/getCouponDetail")
    fun getCouponDetail(
        @Field("id") id: String
    ): Observable<CouponDetailBean>

    /**
     * Result typed as Any, like delCoupon.
     */
    @FormUrlEncoded
    @POST("api/coupon/applyRefund")
    fun couponApplyRefund(
        @Field("id") skuId: String
    ): Observable<Any>

    /**
     * Keyed by order_id on the coupon route family, separate from the api/user order routes.
     */
    @FormUrlEncoded
    @POST("api/coupon/getCouponOrderInfo")
    fun getCouponOrderInfo(
        @Field("order_id") skuId: String
    ): Observable<VoucherOrderInfoBean>

    /**
     * Coupon orders are cancelled on api/coupon/cancelOrder; cancelOrder near the end of the
     * interface posts the same order_id key to api/user/cancelOrder instead.
     */
    @FormUrlEncoded
    @POST("api/coupon/cancelOrder")
    fun cancelCouponOrder(
        @Field("order_id") skuId: String
    ): Observable<Any>

    /**
     * Returns top-level category items for the store; groupChildList at the end takes the same
     * store_id plus a pid and returns StoreSecondCategoryItemBean items.
     */
    @FormUrlEncoded
    @POST("api/store/groupList")
    fun groupList(
        @Field("store_id") skuId: String
    ): Observable<ArrayList<StoreTopCategoryItemBean>>

    @POST("api/user/getUserAgreement")
    fun getUserAgreement(): Observable<DataBean>

    /**
     * Uses the common/auth prefix and sends an empty body like getUserAgreement.
     */
    @POST("common/auth/logout")
    fun logout(): Observable<ArrayList<Any>>

    /**
     * Coordinates are Doubles, turned into text with toString, so 116.4 goes out as 116.4; lng is
     * sent first and lat second.
     */
    @FormUrlEncoded
    @POST("api/store/nearest")
    fun getNearbyStores(
        @Field("lng") lng: Double,
        @Field("lat") lat: Double
    ): Observable<ArrayList<StoreBean>>


    /**
     * Same coordinate pair as getNearbyStores, plus a type and a page number sent as text.
     */
    @FormUrlEncoded
    @POST("api/store/list")
    fun getStoreList(
        @Field("lng") lng: Double,  //经度
        @Field("lat") lat: Double,  //纬度
        @Field("type") type: Int,
        @Field("page") page: Int   //页数
    ): Observable<ArrayList<StoreBean>>

    /**
     * Page is an Int and is sent as its decimal text, for example page 2 as "2".
     */
    @FormUrlEncoded
    @POST("api/user/orderList")
    fun orderList(
        @Field("page") page: Int   //页数
    ): Observable<PayOrderListBean>

    /**
     * The message type is sent as an Int next to the page.
     */
    @FormUrlEncoded
    @POST("api/message/list")
    fun getMessageList(
        @Field("type") type: Int,
        @Field("page") page: Int   //页数
    ): Observable<MsgListBean>

    /**
     * status selects which log entries come back, with page and per_page as Ints.
     */
    @FormUrlEncoded
    @POST("api/coupon/useCouponLogList")
    fun getUseCouponLogList(
        @Field("status") status: Int,
        @Field("page") page: Int,   //页数
        @Field("per_page") perPage: Int   //页大小
    ): Observable<CouponUseRecordBean>

    /**
     * Three Int fields; status and type are passed through unchanged.
     */
    @FormUrlEncoded
    @POST("api/coupon/redCouponList")
    fun getRedCouponList(
        @Field("type") type: Int,
        @Field("status") status: Int,
        @Field("page") page: Int
    ): Observable<CouponListBean>

    /**
     * Returns a bare ArrayList of AreaBean rather than a wrapper bean, keyed by parent_id.
     */
    @FormUrlEncoded
    @POST("common/common/getArea")
    fun getArea(@Field("parent_id") id: String): Observable<ArrayList<AreaBean>>

    /**
     * Search text and page go in one form body on api/store/search.
     */
    @FormUrlEncoded
    @POST("api/store/search")
    fun searchStore(@Field("search") search: String,@Field("page") page:Int): Observable<SearchListBean>

    /**
     * Keyed by parent_order_sn, the parent order number, not by order_id.
     */
    @FormUrlEncoded
    @POST("api/store/everyoneBuySpuInfo")
    fun everyoneBuySpuInfo(
        @Field("parent_order_sn") parent_order_sn: String,
        @Field("page") page: Int,  //页数
        @Field("per_page") perPage: Int
    ): Observable<SpuGoodsListBean>

    /**
     * num is an Int while is_add is a String, so the caller chooses the exact text the server
     * reads for is_add.
     */
    @FormUrlEncoded
    @POST("api/goods/addShoppingCarts")
    fun addShoppingCarts(
        @Field("sku_id") skuId: String,
        @Field("num") num: Int,
        @Field("is_add") isAdd: String //是否加入
    ): Observable<DataBean>

    /**
     * The Kotlin name omits the New suffix the route carries.
     */
    @FormUrlEncoded
    @POST("api/goods/buyNowGoodsInfoNew")
    fun buyNowGoodsInfo(
        @Field("sku_id") skuId: String,
        @Field("num") num: Int
    ): Observable<BuyNowGoodsBean>


    /**
     * price_type and user_id are nullable and vanish from the body when null; showCaseSpuInfo
     * below takes the same six fields and differs only in route and result type.
     */
    @FormUrlEncoded
    @POST("api/store/showcaseInfo")
    fun getStoreGoodsList(
        @Field("store_id") storeId: String,
        @Field("type") type: Int,
        @Field("price_type") priceType: String?,
        @Field("user_id") userId: String?,
        @Field("page") page: Int,
        @Field("per_page") perPage: Int

    ): Observable<GoodsListBean>

    /**
     * Same inputs as getStoreGoodsList; the result is parsed as SpuGoodsListBean.
     */
    @FormUrlEncoded
    @POST("api/store/showCaseSpuInfo")
    fun getStoreSpuGoodsList(
        @Field("store_id") storeId: String,
        @Field("type") type: Int,
        @Field("price_type") priceType: String?,
        @Field("user_id") userId: String?,
        @Field("page") page: Int,
        @Field("per_page") perPage: Int
    ): Observable<SpuGoodsListBean>

    /**
     * Mobile number and code are posted together, and the result is a LoginBean.
     */
    @FormUrlEncoded
    @POST("api/user/dzLogin")
    fun dzLogin(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Observable<LoginBean>

    /**
     * Uses the common/common route with a mobile number and a type string.
     */
    @FormUrlEncoded
    @POST("common/common/send")
    fun sendSmsCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String
    ): Observable<ArrayList<Any>>

    /**
     * start_time is a String, so its format is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("api/user/businessList")
    fun getBusinessList(
        @Field("store_id") storeId: String,
        @Field("start_time") startTime: String,
        @Field("page") page: Int
    ): Observable<BusinessListBean>

    /**
     * Posts to getCouponGoodsList although the method is called getCouponClass; search and page
     * narrow the list.
     */
    @FormUrlEncoded
    @POST("api/coupon/getCouponGoodsList")
    fun getCouponClass(
        @Field("id") id: String,
        @Field("search") search: String,
        @Field("page") page: Int,
        @Field("per_page") perPage: Int
    ): Observable<CouponGoodsBean>

    /**
     * Keys decide what the server reads: the first argument goes out as union_id, the second as
     * nickname and the third as headimgurl, whatever the parameter names say.
     */
    @FormUrlEncoded
    @POST("api/user/wxLogin")
    fun wxLogin(
        @Field("union_id") code: String,
        @Field("nickname") headimgurl: String,
        @Field("headimgurl") nickname: String,
    ): Observable<LoginBean>

    /**
     * Posts source, order_sn, pay_password and pay_type to api/pay/payCode; payCartOrder and
     * payActivityOrder take similar sets on other routes and return the same PayInfoBean.
     */
    @FormUrlEncoded
    @POST("api/pay/payCode")
    fun payBuyMemberWxAliPay(
        @Field("source") source: String,
        @Field("order_sn") order_sn: String,
        @Field("pay_password") pay_password: String,
        @Field("pay_type") pay_type: String
    ): Observable<PayInfoBean>

//    修改支付密码以及获取验证码
    @FormUrlEncoded
    @POST("api/user/editPaypwd")
    fun editPaypwd(
        @Field("type") type: String,
        @Field("code") code: String,
        @Field("paypwd") paypwd: String,
        @Field("old_paypwd") old_paypwd: String
    ): Observable<ArrayList<Any>>

    @FormUrlEncoded
    @POST
    fun getWxToken(
        @Url url: String,
        @Field("appid") appname: String,
        @Field("secret") secret: String,
        @Field("grant_type") granttype: String,
        @Field("code") code: String
    ): Observable<WxLoginBean>


    /**
     * img_content is nullable and is left out when null; the three star ratings go as text.
     */
    @FormUrlEncoded
    @POST("api/user/addGoodsStar")
    fun addGoodsStar(
        @Field("order_goods_id") order_goods_id: String,
        @Field("content") content: String,
        @Field("img_content") img_content: String?,
        @Field("logistics_star") logistics_star: String,
        @Field("attitude_star") attitude_star: String,
        @Field("product_star") product_star: String,
    ): Observable<ArrayList<Any>>

    /**
     * type is passed as text next to the goods id and page.
     */
    @FormUrlEncoded
    @POST("api/goods/getGoodsComment")
    fun getGoodsComment(
        @Field("goods_id") goodsId: String,
        @Field("type") type: String,
        @Field("page") page: Int
    ): Observable<GoodsCommentListBean>

    /**
     * Creates a pay order and returns CreatePayOrderBean; both input_money and pay_money are sent,
     * and null coupon ids are omitted from the form.
     */
    @FormUrlEncoded
    @POST("api/user/addOrderPay")
    fun addOrderPay(
        @Field("store_id") storeId: String,
        @Field("store_name") storeName: String,
        @Field("discount") discount: String,
        @Field("coupon_id") couponId: String?,
        @Field("red_coupon_id") redCouponId: String?,
        @Field("input_money") inputMoney: String,
        @Field("pay_money") payMoney: String,
        @Field("use_bean") useBean: String
    ): Observable<CreatePayOrderBean>

    /**
     * Posts to addCartPayOrderNew; num is nullable and dropped when null, while every other field,
     * including is_coupon, is always sent.
     */
    @FormUrlEncoded
    @POST("api/goods/addCartPayOrderNew")
    fun addCartPayOrder(
        @Field("goods_all") goodsAll: String,
        @Field("total_money") totalMoney: String,
        @Field("use_bean") useBean: String,
        @Field("bean_money") beanMoney: String,
        @Field("address_id") addressId: String,
        @Field("quick_order") quickOrder: String,
        @Field("num") num: String?,
        @Field("source") source: String,
        @Field("is_coupon") isCoupon: String
    ): Observable<CreatePayOrderBean>

    /**
     * Takes the same first eight fields as addCartPayOrder, with interest_id in place of
     * is_coupon, and returns the same CreatePayOrderBean.
     */
    @FormUrlEncoded
    @POST("api/goods/addGiveawayOrder")
    fun addGiveawayOrder(
        @Field("goods_all") goodsAll: String,
        @Field("total_money") totalMoney: String,
        @Field("use_bean") useBean: String,
        @Field("bean_money") beanMoney: String,
        @Field("address_id") addressId: String,
        @Field("quick_order") quickOrder: String,
        @Field("num") num: String?,
        @Field("source") source: String,
        @Field("interest_id") interestId: String
    ): Observable<CreatePayOrderBean>

    /**
     * refund_cause is nullable and omitted when null, whereas refund_reason is required and always
     * sent.
     */
    @FormUrlEncoded
    @POST("api/user/applyAfterSale")
    fun applyAfterSale(
        @Field("order_goods_id") orderGoodsId: String,
        @Field("order_id") orderId: String,
        @Field("refund_cause") refundCause: String?,
        @Field("img_content") imgContent: String,
        @Field("contact_name") contactName: String,
        @Field("contact_mobile") contactMobile: String,
        @Field("refund_reason") refundReason: String,
        @Field("refund_type") refundType: String
    ): Observable<ArrayList<Any>>

    @POST("common/common/imgUpload")
    fun imgUpload(@Body body: RequestBody): Observable<ImageBean>

    /**
     * Empty-body POST with no inputs.
     */
    @POST("api/user/changeBindingWeChat")
    fun changeBindingWeChat(): Observable<ArrayList<Any>>

    /**
     * Only the page number is sent.
     */
    @FormUrlEncoded
    @POST("api/funds/getBeanList")
    fun getBeanList(
        @Field("page") page: Int
    ): Observable<BeanListBean>

    /**
     * Posts union_id, mobile and code, and returns a LoginBean like the login routes.
     */
    @FormUrlEncoded
    @POST("api/user/bindingMobile")
    fun bindingMobile(
        @Field("union_id") union_id: String,
        @Field("mobile") mobile: String,  //手机号
        @Field("code") code: String,  //手机号验证码
    ): Observable<LoginBean>

    /**
     * Sends only the code.
     */
    @FormUrlEncoded
    @POST("api/user/paypwdSmsVerify")
    fun paypwdSmsVerify(
        @Field("code") code: String  //验证码
    ): Observable<ArrayList<Any>>

    /**
     * type is a String here, while other list routes send type as an Int.
     */
    @FormUrlEncoded
    @POST("api/user/getUserOrderList")
    fun getUserOrderList(
        @Field("type") type: String,
        @Field("page") page: Int,  //页面
    ): Observable<OrderListBean>


    /**
     * Both values are text; the result is mapped into BannerListBean.
     */
    @FormUrlEncoded
    @POST("common/common/getAdvList")
    fun getAdvList(
        @Field("type") type: String,
        @Field("source") source: String,
    ): Observable<BannerListBean>


    /**
     * The parameter named idCard is what gets sent as content.
     */
    @FormUrlEncoded
    @POST("api/user/addComment")
    fun addComment(
        @Field("order_id") order_id: String,
        @Field("star") star: String,
        @Field("content") idCard: String,
    ): Observable<ArrayList<Any>>

    /**
     * Uses client and paypwd as keys, unlike the pay routes that send source and pay_password.
     */
    @FormUrlEncoded
    @POST("api/user/payBuyMember")
    fun payBuyMember(
        @Field("client") client: String,
        @Field("order_sn") order_sn: String,
        @Field("paypwd") paypwd: String,
        @Field("pay_type") pay_type: String
    ): Observable<PayInfoBean>

    /**
     * Sends both order_sn and order_id, so the caller needs both values from the created order.
     */
    @FormUrlEncoded
    @POST("api/appointment/payActivityOrder")
    fun payActivityOrder(
        @Field("order_sn") order_sn: String, // 商品订单编号
        @Field("source") source: String,
        @Field("pay_type") pay_type: String,
        @Field("pay_password") pay_password: String,  // 支付密码
        @Field("order_id") order_id: String,  // 订单ID
    ): Observable<PayInfoBean>


    /**
     * Every field is a String, including page and per_page; "1" here produces the same form text
     * an Int 1 does elsewhere.
     */
    @FormUrlEncoded
    @POST("api/store/goodsList")
    fun getGoodsList(
        @Field("store_id") store_id: String,
        @Field("type") type: String,
        @Field("price_type") price_type: String,
        @Field("user_id") user_id: String,  // 用户ID
        @Field("per_page") per_page: String,  // 条数
        @Field("page") page: String,  // 页数
        @Field("search") search: String,
        @Field("group_id") group_id: String,
    ): Observable<StoreGoodsListBean>

    /**
     * Nine String fields, all always present; goods_info is sent as one string, so any structure
     * inside it is built by the caller.
     */
    @FormUrlEncoded
    @POST("api/appointment/createActivityOrder")
    fun createActivityOrder(
        @Field("order_type") order_type: String,
        @Field("pay_type") pay_type: String,
        @Field("store_id") store_id: String,  //  门店ID
        @Field("goods_info") goods_info: String,  // 商品信息
        @Field("service_fee") service_fee: String,
        @Field("address_id") address_id: String,
        @Field("is_optimal") is_optimal: String,  // 是否最优惠
        @Field("store_name") store_name: String,  // 门店名称
        @Field("is_free") is_free: String,
    ): Observable<ReserveOrderBean>

    /**
     * Empty parentheses and no form, so Retrofit sends an empty body.
     */
    @POST("api/user/navigateList")
    fun navigateList(
    ): Observable<StoreClassBean>

    //获取豆豆锁定列表
    @FormUrlEncoded
    @POST("api/funds/getBeanLockList")
    fun getBeanLockList(
        @Field("page") page: Int  // 页数
    ): Observable<BeanListBean>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>


    /**
     * store_id scopes the list, with page as an Int.
     */
    @FormUrlEncoded
    @POST("api/user/getWaitAssessList")
    fun getWaitAssessList(
        @Field("store_id") store_id: String,
        @Field("page") page: Int,
    ): Observable<WaitCommentListBean>


    /**
     * Same mobile and code pair as dzLogin, but the reply carries no typed fields.
     */
    @FormUrlEncoded
    @POST("api/user/smsVerify")
    fun smsVerify(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
    ): Observable<ArrayList<Any>>

    /**
     * Keys win over names: mobile is sent as user_id, code as goods_id and id as sku_id.
     */
    @FormUrlEncoded
    @POST("api/goods/goodsInfo")
    fun goodsInfo(
        @Field("user_id") mobile: String,
        @Field("goods_id") code: String,
        @Field("sku_id") id: String,
    ): Observable<GoodsInfoBean>
    /**
     * Pays by parent_order_sn, so one call covers the parent order.
     */
    @FormUrlEncoded
    @POST("api/pay/payCartOrder")
    fun payCartOrder(
        @Field("source") source: String,
        @Field("parent_order_sn") parent_order_sn: String,
        @Field("pay_password") pay_password: String,
        @Field("pay_type") pay_type: String,
    ): Observable<PayInfoBean>

    /**
     * Posts to the same api/funds/getBalanceList route as getBalanceList below, sending only page
     * and mapping into BalanceListBean.
     */
    @FormUrlEncoded
    @POST("api/funds/getBalanceList")
    fun getUserBalanceList(
        @Field("page") page: Int
    ): Observable<BalanceListBean>

    /**
     * Same route as getUserBalanceList but with five String fields, and the reply is mapped into
     * PayRecordBean instead.
     */
    @FormUrlEncoded
    @POST("api/funds/getBalanceList")
    fun getBalanceList(
        @Field("page") page: String,  // 页数
        @Field("per_page") per_page: String,  // 条数
        @Field("value") value: String,
        @Field("type") type: String,
        @Field("start_time") start_time: String,
    ): Observable<PayRecordBean>

    /**
     * Empty-body POST returning a plain list of strings.
     */
    @POST("api/search/hot")
    fun getSearchHot(): Observable<ArrayList<String>>

    /**
     * Collected stores, paged by an Int.
     */
    @FormUrlEncoded
    @POST("api/user/getUserStore")
    fun getUserStore(@Field("page") page:Int): Observable<CollectStoreListBean>
    /**
     * version_token is the only input.
     */
    @FormUrlEncoded
    @POST("common/common/getAppVersion")
    fun getAppVersion(@Field("version_token") version_token:String): Observable<AppVersionBean>
    /**
     * Takes store_id and an Int page.
     */
    @FormUrlEncoded
    @POST("api/storeMember/storeUserReceivedInterest")
    fun getStoreUserReceivedInterest(@Field("store_id") store_id:String,@Field("page") page: Int): Observable<ReceivedPrivilegesBean>

    /**
     * Same mobile and code pair as smsVerify, on the rebinding route.
     */
    @FormUrlEncoded
    @POST("api/user/changeBindingMobile")
    fun changeBindingMobile(@Field("mobile") mobile: String,@Field("code") code: String): Observable<ArrayList<Any>>

    /**
     * store_id, goods_id and sku_id are all required; starSpuGoods near the end sends store_id and
     * goods_id only.
     */
    @FormUrlEncoded
    @POST("api/user/starGoods")
    fun starGoods(@Field("store_id") store_id: String,@Field("goods_id") goodsId: String,@Field("sku_id") skuId: String): Observable<ArrayList<Any>>
    //购买店铺会员卡
    @FormUrlEncoded
    @POST("api/user/buyStoreMember")
    fun buyStoreMember(@Field("store_id") store_id: String,
                       @Field("contact_mobile") contact_mobile: String?,
                       @Field("code") code: String?,
                       @Field("card_id") card_id: String?): Observable<DataBean>

    /**
     * The parameter naId_cardme is sent as ID_card; bindCardApply later sends the same four fields
     * without verify_code.
     */
    @FormUrlEncoded
    @POST("api/bankCard/bindCard")
    fun bindBankCard(@Field("card_number") card_number: String,
                     @Field("ID_card") naId_cardme: String,
                     @Field("user_name") user_name: String,
                     @Field("mobile") mobile: String,
                     @Field("verify_code") verify_code: String): Observable<ArrayList<Any>>

    /**
     * Returns a bare list of message types.
     */
    @POST("api/message/type")
    fun getMessageType(): Observable<ArrayList<MsgTypeBean>>


    /**
     * Only the page is sent.
     */
    @FormUrlEncoded
    @POST("api/storeMember/userMemberCardList")
    fun getStoreMemberCardList(@Field("page") page: Int): Observable<StoreCardListBean>



    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @POST("api/message/info")
    fun getMessageInfo(@Field("id") id: String): Observable<MsgInfoBean>

    /**
     * The parameter named order_id carries old_paypwd.
     */
    @FormUrlEncoded
    @POST("api/user/checkOldPaypwd")
    fun checkOldPaypwd(@Field("old_paypwd") order_id: String, @Field("type") type: String): Observable<ArrayList<Any>>

    /**
     * Three ids, including sku_id_all as one string.
     */
    @FormUrlEncoded
    @POST("api/goods/getFreightMoney")
    fun getFreightMoney(@Field("store_id") store_id: String,@Field("sku_id_all") sku_id_all: String,@Field("address_id") address_id: String): Observable<CheckoutFreightMoneyBean>
    /**
     * All four keys are always sent; the trailing comma is just Kotlin syntax.
     */
    @FormUrlEncoded
    @POST("api/user/receiveCoupon")
    fun receiveCoupon(@Field("store_id") store_id: String,@Field("coupon_id") coupon_id: String,@Field("goods_id") goods_id: String,@Field("sku_id") sku_id: String,
                      ): Observable<DataBean>

    /**
     * Keys win over names: address is sent as number and number as pay_type, with pay_password
     * alongside.
     */
    @FormUrlEncoded
    @POST("api/coupon/addCouponOrder")
    fun addCouponOrder(@Field("coupon_id") couponId: String,@Field("number") address: String,
                       @Field("pay_type") number: String,@Field("source") source: String,@Field("pay_password") payPassword: String,
    ): Observable<VoucherPayInfoBean>

    /**
     * Empty-body POST; no message id is sent.
     */
    @POST("api/message/delete")
    fun messageDelete(): Observable<ArrayList<Any>>

    //获取地址
    @FormUrlEncoded
    @POST("api/user/addressList")
    fun addressList(@Field("page") page: Int): Observable<AddressListBean>

    /**
     * Thirteen fields, all required; is_default and tag are Ints and go out as their decimal text.
     */
    @FormUrlEncoded
    @POST("api/user/addAddress")
    fun addAddress(@Field("receiver_name") receiverName: String,
                   @Field("receiver_mobile") receiverMobile: String,
                   @Field("province_name") provinceName: String,
                   @Field("province_id") provinceId: String,
                   @Field("city_name") cityName: String,
                   @Field("city_id") cityId: String,
                   @Field("region_name") regionName: String,
                   @Field("region_id") regionId: String,
                   @Field("area_name") areaName: String,
                   @Field("area_id") areaId: String,
                   @Field("address_info") addressInfo: String,
                   @Field("is_default") isDefault: Int,
                   @Field("tag") tag: Int): Observable<ArrayList<Any>>

    /**
     * Same fields as addAddress with address_id first, but the reply is typed only as Any.
     */
    @FormUrlEncoded
    @POST("api/user/updateAddress")
    fun updateAddress(@Field("address_id") addressId: String,
                      @Field("receiver_name") receiverName: String,
                      @Field("receiver_mobile") receiverMobile: String,
                      @Field("province_name") provinceName: String,
                      @Field("province_id") provinceId: String,
                      @Field("city_name") cityName: String,
                      @Field("city_id") cityId: String,
                      @Field("region_name") regionName: String,
                      @Field("region_id") regionId: String,
                      @Field("area_name") areaName: String,
                      @Field("area_id") areaId: String,
                      @Field("address_info") addressInfo: String,
                      @Field("is_default") isDefault: Int,
                      @Field("tag") tag: Int): Observable<Any>

    /**
     * order_id is the only field; the reply is PayOrderInfoBean.
     */
    @FormUrlEncoded
    @POST("api/user/orderInfo")
    fun orderInfo(@Field("order_id") order_id: String): Observable<PayOrderInfoBean>
    //    修改个人信息
    @FormUrlEncoded
    @POST("api/user/editUser")
    fun editUser(@Field("key") key: String, @Field("value") keyvalue: String): Observable<EditUserDetailBean>


    /**
     * Posts to goodsShare and returns the same ShareInfoBean as getShareInfo.
     */
    @FormUrlEncoded
    @POST("api/goods/goodsShare")
    fun getSpuShare(@Field("goods_id") goods_id: String,
                    @Field("store_id") store_id: String,
                    @Field("sku_id") sku_id: String): Observable<ShareInfoBean>


    /**
     * money, pay_password, account and account_name are all required text fields.
     */
    @FormUrlEncoded
    @POST("api/funds/balanceWithdraw")
    fun balanceWithdraw(@Field("money") money: String,
                        @Field("pay_password") pay_password: String,
                        @Field("account") account: String,
                        @Field("account_name") account_name: String,
    ): Observable<DataBean>


    /**
     * Empty-body POST.
     */
    @POST("api/user/getUserDetail")
    fun getUserDetail(): Observable<UserDetailBean>

    /**
     * Route name getUserGoodsList differs from the method name.
     */
    @FormUrlEncoded
    @POST("api/user/getUserGoodsList")
    fun getUserStoreGoodsList(@Field("page") page: Int): Observable<CollectGoodsListBean>

    /**
     * Keyed by order_id.
     */
    @FormUrlEncoded
    @POST("api/user/refundInfo")
    fun refundInfo(@Field("order_id") order_id: String): Observable<RefundInfoBean>

    /**
     * getRecommendRedCoupon below takes the same two fields and returns the same
     * RecommendCouponBean on a different route.
     */
    @FormUrlEncoded
    @POST("api/pay/getRecommendCoupon")
    fun getRecommendCoupon(@Field("store_id") store_id: String,@Field("pay_money") pay_money: String): Observable<RecommendCouponBean>

    /**
     * pay_money is sent as text with source and pay_type; no order number is involved.
     */
    @FormUrlEncoded
    @POST("api/pay/payBalanceOrder")
    fun payBalanceOrder(@Field("source") source: String, @Field("pay_money") pay_money: String,
                        @Field("pay_type") pay_type: String): Observable<PayInfoBean>

    /**
     * Four String fields; store_coupon_all and store_discount_all are each one string built by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/pay/getAllRecommendInfo")
    fun getAllRecommendInfo(
        @Field("store_coupon_all") store_coupon_all: String,
        @Field("store_discount_all") store_discount_all: String,
        @Field("quick_order") quick_order: String,
        @Field("num") num: String): Observable<CheckoutRecommendAll>

    /**
     * all_store_id carries the stores as one string, like the other recall routes.
     */
    @FormUrlEncoded
    @POST("api/user/recallStarStore")
    fun recallStarStore(
        @Field("all_store_id") all_store_id: String): Observable<ArrayList<Any>>


    /**
     * Empty-body POST returning BeanInfoBean.
     */
    @POST("api/funds/getUserIncome")
    fun getUserIncome(): Observable<BeanInfoBean>

    /**
     * Only the page is sent.
     */
    @FormUrlEncoded
    @POST("api/user/getUserStarGoodsList")
    fun getUserStarGoodsList(@Field("page") page: Int): Observable<SpuCollectGoodsListBean>

    /**
     * Keyed by order_id, distinct from couponApplyRefund on the coupon route.
     */
    @FormUrlEncoded
    @POST("api/user/refundApply")
    fun refundApply(@Field("order_id") order_id: String): Observable<ArrayList<Any>>


    /**
     * Mirrors getRecommendCoupon on its own route.
     */
    @FormUrlEncoded
    @POST("api/pay/getRecommendRedCoupon")
    fun getRecommendRedCoupon(@Field("store_id") store_id: String,@Field("pay_money") pay_money: String): Observable<RecommendCouponBean>

    /**
     * Withdraws by bank_card_id, unlike balanceWithdraw, which sends account fields.
     */
    @FormUrlEncoded
    @POST("api/funds/balanceWithdrawToBankCard")
    fun balanceWithdrawToBankCard(@Field("money") money: String,
                                  @Field("pay_password") pay_password: String,
                                  @Field("bank_card_id") bank_card_id: String): Observable<WithdrawBankcardBean>


    /**
     * Same four fields and result type as getCartNoGoodsMayCoupon; only the route differs.
     */
    @FormUrlEncoded
    @POST("api/pay/getCartGoodsMayCoupon")
    fun getCartGoodsMayCoupon(@Field("sku_id_all") sku_id_all: String,
                              @Field("store_id") store_id: String,
                              @Field("quick_order") quick_order: String,
                              @Field("num") num: String): Observable<CheckoutCouponListBean>

    //用户绑定微信
    @FormUrlEncoded
    @POST("api/user/bindingWeChat")
    fun bindingWeChat(@Field("union_id") union_id: String): Observable<ArrayList<Any>>

    /**
     * Empty-body POST returning a bare list.
     */
    @POST("api/platUser/cardType")
    fun getPlatUserCardType(): Observable<ArrayList<PlatformVipTypeBean>>

    /**
     * Only the page is sent.
     */
    @FormUrlEncoded
    @POST("api/user/applyAfterSaleList")
    fun applyAfterSaleList(@Field("page") page:Int): Observable<AfterSaleApplyListBean>


    /**
     * order_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/user/commentInfo")
    fun commentInfo(@Field("order_id") order_id:String): Observable<CommentInfoBean>

    /**
     * getNoCoupon, getMayRedEnvelope and getNoMayRedEnvelope all take the same store_id and
     * pay_money pair and map into PayCouponListBean.
     */
    @FormUrlEncoded
    @POST("api/pay/getMayCoupon")
    fun getMayCoupon(@Field("store_id") store_id:String,@Field("pay_money") pay_money:String): Observable<PayCouponListBean>

    /**
     * Three String fields, including type.
     */
    @FormUrlEncoded
    @POST("api/coupon/receiveCouponNewest")
    fun receiveCouponNewest(@Field("order_id") order_id:String,@Field("store_id") store_id:String,@Field("type") type:String): Observable<ExchangeCouponSpreeBean>
    /**
     * Trailing comma aside, the body matches getCartGoodsMayCoupon.
     */
    @FormUrlEncoded
    @POST("api/pay/getCartNoGoodsMayCoupon")
    fun getCartNoGoodsMayCoupon(@Field("sku_id_all") sku_id_all:String,@Field("store_id") store_id:String,
                                @Field("quick_order") quick_order:String,
                                @Field("num") num:String,): Observable<CheckoutCouponListBean>

    /**
     * Empty-body POST on the common route returning a bare list.
     */
    @POST("common/common/getCity")
    fun getCity(): Observable<ArrayList<CityListBean>>

    /**
     * Only the page is sent.
     */
    @FormUrlEncoded
    @POST("api/user/processingList")
    fun processingList(@Field("page") page:Int): Observable<AfterSaleProgressListBean>

    /**
     * One store_id per call, unlike recallStarStore, which sends all_store_id.
     */
    @FormUrlEncoded
    @POST("api/user/starStore")
    fun starStore(@Field("store_id") store_id:String): Observable<ArrayList<Any>>

    /**
     * Same inputs and output as getMayCoupon.
     */
    @FormUrlEncoded
    @POST("api/pay/getNoCoupon")
    fun getNoCoupon(@Field("store_id") store_id:String,@Field("pay_money") pay_money:String): Observable<PayCouponListBean>


    /**
     * type_id is sent as type, and page is a String here.
     */
    @FormUrlEncoded
    @POST("api/welfare/couponList")
    fun welfareCouponList(@Field("type") type_id:String,@Field("user_id") user_id:String,@Field("page") page:String,): Observable<WelfareTypeBean>

    //优惠金额
    @FormUrlEncoded
    @POST("api/pay/getCouponFavorableMoney")
    fun getCouponFavorableMoney(@Field("coupon_id") couponId:String,@Field("sku_id_all") skuIdAll:String,
                                @Field("quick_order") quickOrder:String,@Field("num") num:String): Observable<CouponFavorableMoneyBean>

    /**
     * Empty-body POST returning DataBean.
     */
    @POST("api/goods/getUserCartCount")
    fun getUserCartCount(): Observable<DataBean>

    /**
     * Only the page is sent.
     */
    @FormUrlEncoded
    @POST("api/user/getAfterSaleLogList")
    fun getAfterSaleLogList(@Field("page") page:Int): Observable<AfterSaleLogListBean>

    /**
     * Same inputs and output as getMayCoupon.
     */
    @FormUrlEncoded
    @POST("api/pay/getMayRedEnvelope")
    fun getMayRedEnvelope(@Field("store_id") store_id:String,@Field("pay_money") pay_money:String): Observable<PayCouponListBean>

    /**
     * goods_id, store_id and address_id are all required.
     */
    @FormUrlEncoded
    @POST("api/goods/getGoodsFreightMoney")
    fun getGoodsFreightMoney(@Field("goods_id") goods_id:String,@Field("store_id") store_id:String,
                             @Field("address_id") address_id:String): Observable<FreightInfoBean>

    /**
     * Same fields as bindBankCard without verify_code.
     */
    @FormUrlEncoded
    @POST("api/bankCard/bindCardApply")
    fun bindCardApply(@Field("card_number") card_number: String,
                     @Field("ID_card") naId_cardme: String,
                     @Field("user_name") user_name: String,
                     @Field("mobile") mobile: String): Observable<ArrayList<Any>>

    /**
     * Empty-body POST returning the cart list.
     */
    @POST("api/goods/getShopCartsList")
    fun getShopCartsList(): Observable<ShopCartListBean>

    /**
     * A GET, so page goes into the query, for example ?page=2.
     */
    @GET("api/appointment/getUserActivityOrderList")
    fun getReserveOrderList(@Query("page") page:Int): Observable<ReserveOrderListBean>

    /**
     * card_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/coupon/cardInfo")
    fun cardInfo(@Field("card_id") card_id:String): Observable<StoreCardDetailBean>

    /**
     * Same inputs and output as getMayCoupon.
     */
    @FormUrlEncoded
    @POST("api/pay/getNoMayRedEnvelope")
    fun getNoMayRedEnvelope(@Field("store_id") store_id:String,@Field("pay_money") pay_money:String): Observable<PayCouponListBean>

    /**
     * Four required String fields, including user_id and order_id.
     */
    @FormUrlEncoded
    @POST("common/common/checkCouponReceive")
    fun checkCouponReceive(@Field("store_id") store_id:String,@Field("pay_money") pay_money:String,
                           @Field("user_id") user_id:String,@Field("order_id") order_id:String,): Observable<CheckCouponReceiveBean>

    /**
     * Empty-body POST returning OrderNumBean.
     */
    @POST("api/user/getUserOrder")
    fun getUserOrder(): Observable<OrderNumBean>

    /**
     * id is an Int, sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/bankCard/cancelBind")
    fun cancelBindBankCard(@Field("id") id:Int): Observable<ArrayList<Any>>

    /**
     * store_id only; the reply is DataBean.
     */
    @FormUrlEncoded
    @POST("api/pay/getPayDiscount")
    fun getPayDiscount(@Field("store_id") storeId: String): Observable<DataBean>

    /**
     * user_id is nullable and is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("api/store/info")
    fun getStoreDetail(@Field("store_id") storeId: String,
                       @Field("user_id") userId: String?
    ): Observable<StoreDetailBean>
    /**
     * Empty-body POST.
     */
    @POST("api/user/getUserDefaultAddress")
    fun getUserDefaultAddress(): Observable<DefaultAddressInfoBean>

    /**
     * type is an Int; the reply is a bare list.
     */
    @FormUrlEncoded
    @POST("api/coupon/getCouponList")
    fun getCouponList(@Field("type") type:Int): Observable<ArrayList<NewCouponBean>>

    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @POST("api/store/getMemberData")
    fun getStoreMemberData(@Field("id") id:String): Observable<StoreVipBean>

    /**
     * price is sent as text, so any decimal format is the caller's.
     */
    @FormUrlEncoded
    @POST("api/user/buyPlatMember")
    fun buyPlatMember(
        @Field("type") type: String,
        @Field("price") price: String,
    ): Observable<DataBean>

            /**
             * The extra indentation does not change anything; both annotations still apply to
             * couponTypeList.
             */
            @POST("api/coupon/couponTypeList")
    fun couponTypeList( ): Observable<ArrayList<CouponCountBean>>

    /**
     * card_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/coupon/removeCard")
    fun removeCard(@Field("card_id") cardId:String): Observable<ArrayList<Any>>

            /**
             * Same ShareInfoBean as getSpuShare, selected here by store_id and type.
             */
            @FormUrlEncoded
    @POST("common/common/getShareInfo")
    fun getShareInfo(@Field("store_id") store_id: String,
                     @Field("type") type: String): Observable<ShareInfoBean>


    /**
     * Empty-body POST.
     */
    @POST("api/pay/getUserInterestCard")
    fun getUserInterestCard(): Observable<UserInterestCardBean>

    /**
     * Same order_id key as cancelCouponOrder, on the api/user route.
     */
    @FormUrlEncoded
    @POST("api/user/cancelOrder")
    fun cancelOrder(@Field("order_id") order_id: String): Observable<ArrayList<Any>>


    /**
     * Same GoodsInfoBean as goodsInfo but without sku_id; mobile is sent as user_id and code as
     * goods_id.
     */
    @FormUrlEncoded
    @POST("api/goods/goodsSpuInfoNew")
    fun goodsSpuInfo(
        @Field("user_id") mobile: String,
        @Field("goods_id") code: String,
    ): Observable<GoodsInfoBean>

    /**
     * The parameter named store_id is sent as coupon_id.
     */
    @FormUrlEncoded
    @POST("api/user/receiveRedCoupon")
    fun receiveRedCoupon(@Field("coupon_id") store_id:String): Observable<DataBean>

    /**
     * mobile is sent as store_id and code as goods_id.
     */
    @FormUrlEncoded
    @POST("api/user/starSpuGoods")
    fun starSpuGoods(
        @Field("store_id") mobile: String,
        @Field("goods_id") code: String,
    ): Observable<ArrayList<Any>>

/**
 * user_id is nullable; when it is null the form has no fields at all.
 */
@FormUrlEncoded
@POST("api/platUser/couponList")
fun getPlatUserCouponList(@Field("user_id") userId: String?): Observable<RedCouponListBean>

    /**
     * A GET whose first argument goes out as longitude and second as latitude.
     */
    @GET("api/appointment/getActivityGoodsList")
    fun getActivityGoodsList(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
    ): Observable<ReserveListBean>

    /**
     * user_id is nullable and omitted when null.
     */
    @FormUrlEncoded
    @POST("api/platUser/status")
    fun getPlatUserStatus(@Field("user_id") userId: String?): Observable<PlatformVipInfoBean>

   /**
    * Keys win over names: the parameter named longitude is sent as latitude and the one named
    * latitude as longitude.
    */
   @GET("api/appointment/getActivitiesGoods")
   fun getActivitiesGoods(
       @Query("latitude") longitude: String,
       @Query("longitude") latitude: String,
   ): Observable<ArrayList<ActivitiesGoodsBean>>

    /**
     * store_id only, on the common route.
     */
    @FormUrlEncoded
    @POST("common/common/getStoreInfo")
    fun getStoreInfo(
        @Field("store_id") store_id: String,
    ): Observable<StoreInfoBean>

    /**
     * Posts to getPayOrderInfo and maps into the same OrderInfoBean as getOrderDetails.
     */
    @FormUrlEncoded
    @POST("api/funds/getPayOrderInfo")
    fun getRefundOrderInfo(
        @Field("order_sn") order_sn: String,
        @Field("order_type") order_type: String,
    ): Observable<OrderInfoBean>

    /**
     * Same CashOrderInfo type as getCashOrderInfoToBankCard, keyed by order_sn.
     */
    @FormUrlEncoded
    @POST("api/funds/getCashOrderInfo")
    fun getCashOrderInfo(
        @Field("order_sn") order_sn: String,
    ): Observable<CashOrderInfo>

   /**
    * store_id and type, on the common route.
    */
   @FormUrlEncoded
   @POST("common/common/getActivityStatus")
   fun getActivityStatus(
       @Field("store_id") store_id: String,
       @Field("type") type: String,
   ): Observable<ActivityStatusBean>

 /**
  * Returns a bare list of strings for the given type.
  */
 @FormUrlEncoded
 @POST("common/common/getWithDrawNotice")
 fun getWithDrawNotice(
     @Field("type") type: String,
 ): Observable<ArrayList<String>>



    /**
     * Uses the api/userActivity route with store_id and order_id.
     */
    @FormUrlEncoded
    @POST("api/userActivity/getResultOfPaymentActivity")
    fun getPayReward(
        @Field("store_id") store_id: String,
        @Field("order_id") order_id: String,
    ): Observable<PayRewardBean>


    /**
     * address_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/user/addressInfo")
    fun addressInfo(@Field("address_id") address_id: String): Observable<AddressInfoBean>


    /**
     * order_sn is sent as coupon_id and order_type as user_id.
     */
    @FormUrlEncoded
    @POST("api/welfare/couponInfo")
    fun welfareCouponInfo(
        @Field("coupon_id") order_sn: String,
        @Field("user_id") order_type: String,
    ): Observable<VoucherCouponInfoBean>

    /**
     * address_id is the only field.
     */
    @FormUrlEncoded
    @POST("api/user/deleteAddress")
    fun deleteAddress(@Field("address_id") address_id: String): Observable<ArrayList<Any>>

    /**
     * order_sn is sent as type and order_type as coupon_id.
     */
    @FormUrlEncoded
    @POST("api/welfare/share")
    fun welfareShare(
        @Field("type") order_sn: String,
        @Field("coupon_id") order_type: String,
    ): Observable<WelfareShareBean>

    /**
     * The parameter address_id is sent as goods_id.
     */
    @FormUrlEncoded
    @POST("api/goods/getGoodsAttributes")
    fun getGoodsAttributes(@Field("goods_id") address_id: String): Observable<GoodsSkuBean>

    /**
     * skuId is sent as store_id and skuId2 as pid; the reply is the second-level list for that
     * pid.
     */
    @FormUrlEncoded
    @POST("api/store/groupChildList")
    fun groupChildList(
        @Field("store_id") skuId: String,
        @Field("pid") skuId2: String,
    ): Observable<ArrayList<StoreSecondCategoryItemBean>>
}
