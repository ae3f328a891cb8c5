/*
 * Declares the data-layer calls that callers use to get typed model objects, as the interface's
 * own note says. Every method returns an RxJava Observable, and no method has a body, so callers
 * compose and subscribe to the streams while an implementation decides how each request is served.
 * Inputs are plain Strings, Ints and Doubles, or a whole request bean in the two cases that take
 * one. Calls that only report an outcome return Observable<ArrayList<Any>> or Observable<Any>.
 * Other calls return a dedicated bean or a list. Several methods share identical parameter and
 * return types under different names, so only the invoked name selects between them.
 */
package com.fenvitia.BeanLife.data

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

import io.reactivex.Observable

import java.util.ArrayList

/**
 * 这里返回的都是model层
 */
interface BeanApi {
    /**
     * Takes one skuId and yields one GoodsSkuBean. getBuyNowGoods takes a skuId plus an Int count,
     * and getGoodsInfo and getGoodsInfoAlt take a goodsId alongside the skuId, so this is the only
     * lookup here keyed by a sku id alone.
     */
    fun getGoodsSku(
        skuId: String,
    ): Observable<GoodsSkuBean>

    /**
     * Both storeId and keyword are non-null Strings. A caller with no keyword cannot pass null and
     * must choose some String to send.
     */
    fun searchInStore(
        storeId: String,
        keyword: String,
    ): Observable<SearchInStoreBean>

    fun getStoreCouponList(
        storeId: String,
    ): Observable<StoreCouponListBean>

    /**
     * The result is Observable<ArrayList<Any>>, the shape this interface uses for calls whose
     * response has no typed body. A subscriber can only react to emission, error or completion, or
     * inspect untyped list elements. starGoods takes store_id, goods_id and sku_id, but this call
     * takes a single id.
     */
    fun recallStarGoods(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * Takes only an id, while starSpuGoods takes an id and a type. Code that stores what it passed
     * to starSpuGoods needs only the id to call this.
     */
    fun recallStarSpuGoods(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * cartIds is a single String. If several cart ids are sent, they must travel in this one
     * value, and the signature fixes no separator.
     */
    fun getShopCartMoney(
        cartIds: String,
    ): Observable<ShopCartMoneyBean>

    fun closeCartOrder(
        id: String,
    ): Observable<ArrayList<Any>>

    fun getCheckoutRedCouponList(
        param: String,
    ): Observable<CheckoutRedCouponListBean>

    /**
     * Returns the same OrderInfoBean type as getOrderInfo, which takes an extra id1 argument. Code
     * that renders the result can therefore handle the output of either call the same way.
     */
    fun getOrderInfoById(
        id: String,
    ): Observable<OrderInfoBean>

    fun delOrder(
        id: String,
    ): Observable<ArrayList<Any>>

    fun confirmOrder(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * Takes an id, whereas changeBindingWeChat takes no arguments. Both return the untyped
     * ArrayList<Any> result.
     */
    fun bindingWeChat(
        id: String,
    ): Observable<ArrayList<Any>>

    fun getOrderTransport(
        orderId: String,
    ): Observable<OrderTransportBean>

    fun getAfterSaleInfo(
        id: String,
    ): Observable<AfterSaleInfoBean>

    fun getOrderAddressInfo(
        orderId: String,
    ): Observable<OrderAddressInfoBean>

    fun getReserveOrderInfo(
        orderId: String,
    ): Observable<ReserveOrderInfoBean>

    /**
     * This is the only method whose result is the read-only List type. Every other collection
     * result here is ArrayList, which the java.util import names; Kotlin's own ArrayList aliases
     * that same class. An implementation may emit any List here, but elsewhere it must emit that
     * concrete mutable class.
     */
    fun getBankList(
        param: String,
    ): Observable<List<BankListBean>>

    fun getBankCard(
        param: String,
    ): Observable<BankCardBean>

    fun getStoreJoinActivity(
        storeId: String,
    ): Observable<StoreJoinActivityBean>

    fun getCashOrderInfo(
        id: String,
    ): Observable<CashOrderInfo>

    fun getExchangeCouponInfo(
        id: String,
    ): Observable<ExchangeCouponInfoBean>

    /**
     * Returns Observable<Any> rather than Observable<ArrayList<Any>>, as do delCoupon,
     * couponApplyRefund and updateAddress. A subscriber receives an untyped value and cannot
     * assume it is a list.
     */
    fun cancelCouponOrder(
        order_id: String,
    ): Observable<Any>

    fun getVoucherDetail(
        id: String,
    ): Observable<VoucherDetailBean>

    fun delCoupon(
        coupon_id: String,
    ): Observable<Any>

    fun getVoucherOrderInfo(
        orderId: String,
    ): Observable<VoucherOrderInfoBean>

    fun couponApplyRefund(
        coupon_id: String,
    ): Observable<Any>

    /**
     * Yields the list directly rather than a wrapper bean. getStoreSecondCategories takes the same
     * storeId plus a categoryId, so a two-level listing can pass one store id to both calls.
     */
    fun getStoreTopCategories(
        storeId: String,
    ): Observable<ArrayList<StoreTopCategoryItemBean>>

    /**
     * Takes no arguments and returns DataBean. getDataAlt has exactly the same signature, so the
     * compiler cannot tell them apart by arguments and the caller's choice rests on the name
     * alone.
     */
    fun getData(): Observable<DataBean>

    /**
     * Location is passed as two Doubles with no paging arguments. getNearbyStoresPaged adds Int
     * page and size and returns the same ArrayList<StoreBean>, so both results fit the same
     * list-handling code.
     */
    fun getNearbyStores(
        latitude: Double,
        longitude: Double,
    ): Observable<ArrayList<StoreBean>>

    /**
     * page and size are Ints here. Other listings such as getStoreGoodsList, getPayRecords and
     * getWelfareType take them as Strings, so callers of those must format the numbers themselves.
     */
    fun getNearbyStoresPaged(
        latitude: Double,
        longitude: Double,
        page: Int,
        size: Int,
    ): Observable<ArrayList<StoreBean>>

    /**
     * Only a page number is passed. The page size is not part of this signature, so it is left to
     * the implementation.
     */
    fun getPayOrderList(
        page: Int,
    ): Observable<PayOrderListBean>

    fun getMsgList(
        type: Int,
        page: Int,
    ): Observable<MsgListBean>

    /**
     * All three arguments are Ints, and no page argument exists. A caller can bound the result
     * only through size.
     */
    fun getCouponList(
        type: Int,
        size: Int,
        status: Int,
    ): Observable<CouponListBean>

    /**
     * Takes a whole AddressInfoBean. getAddressInfo returns that same type, so a bean obtained
     * there can be passed back here without conversion. The answer is the untyped ArrayList<Any>.
     */
    fun saveAddress(
        address: AddressInfoBean,
    ): Observable<ArrayList<Any>>

    /**
     * One of two methods that take a request bean instead of separate fields. The typed
     * StoreMemberCardPayBean comes back as its response.
     */
    fun postStoreMemberCardPay(
        post: PostStoreMemberCardBean,
    ): Observable<StoreMemberCardPayBean>

    /**
     * Returns WxLoginBean. login, loginWithCode and registerUser all return LoginBean, so results
     * from this call need their own handling.
     */
    fun wxLogin(
        code: String,
    ): Observable<WxLoginBean>

    fun searchGoods(
        key: String,
        page: Int,
    ): Observable<SearchListBean>

    fun getSpuGoodsList(
        spu: String,
        page: Int,
        size: Int,
    ): Observable<SpuGoodsListBean>

    /**
     * DataBean is the return type of many calls, including getData, getDataAlt and every
     * submitData variant. Code consuming DataBean cannot tell from the type which call produced
     * it.
     */
    fun submitData(
        id: String,
        type: Int,
        param: String,
    ): Observable<DataBean>

    /**
     * orderBy and order are nullable, so a caller may omit them with null. keyword, type, page and
     * size must always be given. getSpuGoodsListFiltered has the same parameter list but returns
     * SpuGoodsListBean instead.
     */
    fun getGoodsList(
        keyword: String,
        type: Int,
        orderBy: String?,
        order: String?,
        page: Int,
        size: Int,
    ): Observable<GoodsListBean>

    /**
     * Returns LoginBean, the same type as loginWithCode and registerUser, so one handler can
     * process the result of any of the three.
     */
    fun login(
        phone: String,
        code: String,
    ): Observable<LoginBean>

    fun getBusinessList(
        keyword: String,
        cityId: String,
        page: Int,
    ): Observable<BusinessListBean>

    fun getCouponGoods(
        pcbSchoolId: String,
        subjectId: String,
        page: Int,
        size: Int,
    ): Observable<CouponGoodsBean>

    fun loginWithCode(
        username: String,
        password: String,
        captchaId: String,
    ): Observable<LoginBean>

    /**
     * All four arguments are Strings, including page and size. Numeric paging values must be
     * converted before the call.
     */
    fun editPaypwd(
        id: String,
        type: String,
        page: String,
        size: String,
    ): Observable<ArrayList<Any>>

    fun submitDataAlt(
        store_id: String,
        coupon_id: String,
        goods_id: String,
        sku_id: String,
    ): Observable<DataBean>

    /**
     * Takes the same four fields as bindBankCard, which also needs a verify_code. A caller can
     * keep one set of card_number, ID_card, user_name and mobile values for both calls.
     */
    fun bindCardApply(
        card_number: String,
        ID_card: String,
        user_name: String,
        mobile: String,
    ): Observable<ArrayList<Any>>

    /**
     * token and type are nullable here. createPayOrderAlt has the same names and return type but
     * requires token and type, and instead lets page be null. A null token accepted here therefore
     * cannot be forwarded to the Alt call as is.
     */
    fun createPayOrder(
        userId: String,
        userFileIdList: String,
        nameOrPhone: String,
        token: String?,
        type: String?,
        param: String,
        page: String,
        size: String,
    ): Observable<CreatePayOrderBean>

    /**
     * All nine arguments are non-null Strings, including consumeMoney. Amounts are formatted by
     * the caller, and every field must have some value.
     */
    fun createReserveOrder(
        storeId: String,
        consumeMoney: String,
        activityId: String,
        screenCode: String,
        payType: String,
        dataRemark: String,
        poolType: String,
        address: String,
        pcbSchoolId: String,
    ): Observable<ReserveOrderBean>

    fun getCouponDetail(
        couponId: String,
    ): Observable<CouponDetailBean>

    fun getSearchStoreHot(
        type: String,
    ): Observable<SearchStoreHotBean>

    fun getStoreMemberCardInfo(
        storeId: String,
    ): Observable<StoreMemberCardInfoBean>

    fun getInterestsList(
        page: String,
    ): Observable<InterestsListBean>

    /**
     * user_id is non-null here, while getRedCoupons and getPlatformVipInfo accept a nullable
     * user_id.
     */
    fun getUserMemberCardInfo(
        user_id: String,
    ): Observable<UserMemberCardInfoBean>

    fun logout(): Observable<ArrayList<Any>>

    /**
     * The only argument is an Int type, with no paging. The whole result comes back as one
     * BalanceListBean.
     */
    fun getBalanceList(
        type: Int,
    ): Observable<BalanceListBean>

    fun getCouponUseRecords(
        type: Int,
        page: Int,
    ): Observable<CouponUseRecordBean>

    /**
     * Unlike addAddress, this returns Observable<Any>, so no typed body is exposed to the caller.
     */
    fun updateAddress(
        address: AddressInfoBean,
    ): Observable<Any>

    /**
     * level is passed as a String, not an Int, and the areas come back as a bare
     * ArrayList<AreaBean>.
     */
    fun getAreaList(
        level: String,
    ): Observable<ArrayList<AreaBean>>

    /**
     * count is an Int, while amounts elsewhere in this interface are Strings.
     */
    fun getBuyNowGoods(
        skuId: String,
        count: Int,
    ): Observable<BuyNowGoodsBean>

    /**
     * Same parameters as getGoodsList, with orderBy and order nullable. It yields
     * SpuGoodsListBean, the type getSpuGoodsList also returns, so both feed the same consumer.
     */
    fun getSpuGoodsListFiltered(
        keyword: String,
        type: Int,
        orderBy: String?,
        order: String?,
        page: Int,
        size: Int,
    ): Observable<SpuGoodsListBean>

    fun sendSmsCode(
        id: String,
        type: String,
    ): Observable<ArrayList<Any>>

    /**
     * goodsId and type are Strings, while page is an Int. The paging style differs from
     * getStoreGoodsList even within goods-related calls.
     */
    fun getGoodsComments(
        goodsId: String,
        type: String,
        page: Int,
    ): Observable<GoodsCommentListBean>

    /**
     * Returns LoginBean, so a successful call hands back the same type as login.
     */
    fun registerUser(
        union_id: String,
        mobile: String,
        code: String,
    ): Observable<LoginBean>

    /**
     * Has exactly the same signature as getPayInfoAlt. getPayInfoWithExtra, getPayInfoQuad and
     * getPayInfoTriple also yield PayInfoBean with different arguments, so one PayInfoBean
     * consumer can serve all five.
     */
    fun getPayInfo(
        orderId: String,
        payType: String,
        orderPrice: String,
        param: String,
    ): Observable<PayInfoBean>

    fun getPayInfoWithExtra(
        storeId: String,
        comments: String,
        openTime: String,
        storePhone: String,
        parking: String,
    ): Observable<PayInfoBean>

    /**
     * All six arguments, including page and size, are non-null Strings. A caller paging with Ints
     * must convert each value, for example page 2 sent as "2".
     */
    fun getStoreGoodsList(
        storeId: String,
        categoryId: String,
        keyword: String,
        type: String,
        page: String,
        size: String,
    ): Observable<StoreGoodsListBean>

    /**
     * Requires token and type but allows a null page, the reverse of createPayOrder's nullability.
     * Argument checks written for one of these two calls do not carry over to the other.
     */
    fun createPayOrderAlt(
        userId: String,
        userFileIdList: String,
        nameOrPhone: String,
        token: String,
        type: String,
        param: String,
        page: String?,
        size: String,
    ): Observable<CreatePayOrderBean>

    fun changeBindingWeChat(): Observable<ArrayList<Any>>

    fun getBeanList(
        type: Int,
    ): Observable<BeanListBean>

    /**
     * verify_code is the only field beyond those of bindCardApply. All five are non-null Strings.
     */
    fun bindBankCard(
        card_number: String,
        ID_card: String,
        user_name: String,
        mobile: String,
        verify_code: String,
    ): Observable<ArrayList<Any>>

    fun getOrderList(
        status: String,
        page: Int,
    ): Observable<OrderListBean>

    fun getBannerList(
        type: String,
        cityId: String,
    ): Observable<BannerListBean>

    /**
     * sku_id_all is a single String. Any set of sku ids must be carried in this one value.
     */
    fun delShopCartGoods(
        sku_id_all: String,
    ): Observable<ArrayList<Any>>

    fun getPayInfoQuad(
        userId: String,
        pcbInfoId: String,
        schoolId: String,
        projectId: String,
    ): Observable<PayInfoBean>

    fun starGoods(
        store_id: String,
        goods_id: String,
        sku_id: String,
    ): Observable<ArrayList<Any>>

    /**
     * images is the only nullable argument, so an application without images passes null there.
     * The other seven Strings are always required.
     */
    fun applyAfterSale(
        order_goods_id: String,
        order_id: String,
        images: String?,
        img_content: String,
        contact_name: String,
        contact_mobile: String,
        refund_reason: String,
        refund_type: String,
    ): Observable<ArrayList<Any>>

    fun getStoreClasses(): Observable<StoreClassBean>

    /**
     * Takes an Int named paged, while getBeanList takes an Int type. Both return BeanListBean, so
     * one renderer can serve both.
     */
    fun getBeanListPage(
        paged: Int,
    ): Observable<BeanListBean>

    fun paypwdSmsVerify(
        id: String,
    ): Observable<ArrayList<Any>>

    fun getWaitCommentList(
        type: String,
        page: Int,
    ): Observable<WaitCommentListBean>

    fun smsVerify(
        id: String,
        type: String,
    ): Observable<ArrayList<Any>>

    fun getGoodsInfo(
        goodsId: String,
        skuId: String,
        param: String,
    ): Observable<GoodsInfoBean>

    fun getPayInfoAlt(
        orderId: String,
        payType: String,
        orderPrice: String,
        param: String,
    ): Observable<PayInfoBean>

    /**
     * money is a String, as are the ids. Numeric formatting is the caller's job.
     */
    fun getVoucherPayInfo(
        voucherId: String,
        storeId: String,
        payType: String,
        money: String,
        param: String,
    ): Observable<VoucherPayInfoBean>

    /**
     * remark is the only nullable argument. Amounts such as total_money and bean_money are
     * Strings, and is_coupon is also a String rather than a Boolean.
     */
    fun createPayOrderWithCoupon(
        goods_all: String,
        total_money: String,
        use_bean: String,
        bean_money: String,
        address_id: String,
        quick_order: String,
        remark: String?,
        is_coupon: String,
    ): Observable<CreatePayOrderBean>

    /**
     * Emits a plain ArrayList<String> with no wrapper bean. getStringListAlt returns the same type
     * but takes an id.
     */
    fun getStringList(): Observable<ArrayList<String>>

    fun getCollectStores(
        page: Int,
    ): Observable<CollectStoreListBean>

    fun getImage(
        param: String,
    ): Observable<ImageBean>

    fun getReceivedPrivileges(
        storeId: String,
        page: Int,
    ): Observable<ReceivedPrivilegesBean>

    fun changeBindingMobile(
        id: String,
        type: String,
    ): Observable<ArrayList<Any>>

    fun addComment(
        id: String,
        type: String,
        page: String,
    ): Observable<ArrayList<Any>>

    /**
     * account, real_name and mobile are nullable, but store_id is required.
     */
    fun submitDataWithNullable(
        store_id: String,
        account: String?,
        real_name: String?,
        mobile: String?,
    ): Observable<DataBean>

    fun getMsgTypes(): Observable<ArrayList<MsgTypeBean>>

    fun getStoreCards(
        paged: Int,
    ): Observable<StoreCardListBean>

    fun getAppVersion(
        flag: String,
    ): Observable<AppVersionBean>

    fun checkOldPaypwd(
        id: String,
        type: String,
    ): Observable<ArrayList<Any>>

    /**
     * order_type is the extra argument compared with getFreightInfo, which takes a generic param
     * instead and returns FreightInfoBean.
     */
    fun getCheckoutFreightMoney(
        addressId: String,
        goodsIds: String,
        order_type: String,
    ): Observable<CheckoutFreightMoneyBean>

    fun submitDataGroup(
        money: String,
        pay_password: String,
        account: String,
        account_name: String,
    ): Observable<DataBean>

    fun messageDelete(): Observable<ArrayList<Any>>

    fun getAddressList(
        page: Int,
    ): Observable<AddressListBean>

    fun getMsgInfo(
        id: String,
    ): Observable<MsgInfoBean>

    /**
     * A single key and value pair is sent per call. Changing several fields means several calls,
     * each yielding its own EditUserDetailBean.
     */
    fun editUserDetail(
        key: String,
        value: String,
    ): Observable<EditUserDetailBean>

    fun getShareInfo(
        id: String,
        type: String,
        param: String,
    ): Observable<ShareInfoBean>

    /**
     * source and account are nullable, while store_id, pay_money and discount must be present.
     */
    fun submitDataWithExtra(
        store_id: String,
        pay_money: String,
        discount: String,
        source: String?,
        account: String?,
    ): Observable<DataBean>

    fun getUserDetail(): Observable<UserDetailBean>

    fun getCollectGoods(
        page: Int,
    ): Observable<CollectGoodsListBean>

    fun getPayOrderInfo(
        orderId: String,
    ): Observable<PayOrderInfoBean>

    fun getRecommendCoupon(
        storeId: String,
        param: String,
    ): Observable<RecommendCouponBean>

    fun getPayInfoTriple(
        orderId: String,
        payType: String,
        param: String,
    ): Observable<PayInfoBean>

    /**
     * getCheckoutCouponsAlt has an identical signature, and getCheckoutRecommendAll takes the same
     * four Strings but returns CheckoutRecommendAll. Swapping the name is all that distinguishes
     * these calls.
     */
    fun getCheckoutCoupons(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): Observable<CheckoutCouponListBean>

    fun getBeanInfo(): Observable<BeanInfoBean>

    fun getSpuCollectGoods(
        page: Int,
    ): Observable<SpuCollectGoodsListBean>

    fun getRefundInfo(
        id: String,
    ): Observable<RefundInfoBean>

    /**
     * Same signature and return type as getRecommendCoupon, so only the name selects which call
     * runs.
     */
    fun getRecommendCouponAlt(
        storeId: String,
        param: String,
    ): Observable<RecommendCouponBean>

    fun getWithdrawBankcard(
        bankId: String,
        money: String,
        param: String,
    ): Observable<WithdrawBankcardBean>

    fun getCheckoutRecommendAll(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): Observable<CheckoutRecommendAll>

    fun getPlatformVipTypes(): Observable<ArrayList<PlatformVipTypeBean>>

    fun getAfterSaleApplyList(
        page: Int,
    ): Observable<AfterSaleApplyListBean>

    fun refundApply(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * getPayCouponListAlt, getPayCouponListSecond and getPayCouponListThird share this shape of
     * two Strings returning PayCouponListBean. The Third variant names its arguments store_id and
     * pay_money, which matters only for named-argument call sites.
     */
    fun getPayCouponList(
        storeId: String,
        money: String,
    ): Observable<PayCouponListBean>

    fun getExchangeCouponSpree(
        id: String,
        type: String,
        param: String,
    ): Observable<ExchangeCouponSpreeBean>

    fun getPayRecords(
        storeId: String,
        type: String,
        page: String,
        size: String,
    ): Observable<PayRecordBean>

    fun getCities(): Observable<ArrayList<CityListBean>>

    fun getAfterSaleProgress(
        page: Int,
    ): Observable<AfterSaleProgressListBean>

    fun getCommentInfo(
        id: String,
    ): Observable<CommentInfoBean>

    fun getPayCouponListAlt(
        storeId: String,
        money: String,
    ): Observable<PayCouponListBean>

    fun getWelfareType(
        type: String,
        page: String,
        size: String,
    ): Observable<WelfareTypeBean>

    /**
     * images is nullable. The three star ratings are Strings, not numbers, so callers convert any
     * numeric rating before passing it.
     */
    fun addGoodsStar(
        order_goods_id: String,
        content: String,
        images: String?,
        logistics_star: String,
        attitude_star: String,
        product_star: String,
    ): Observable<ArrayList<Any>>

    fun getDataAlt(): Observable<DataBean>

    fun getAfterSaleLogs(
        page: Int,
    ): Observable<AfterSaleLogListBean>

    fun starStore(
        id: String,
    ): Observable<ArrayList<Any>>

    fun getPayCouponListSecond(
        storeId: String,
        money: String,
    ): Observable<PayCouponListBean>

    fun getFreightInfo(
        addressId: String,
        goodsIds: String,
        param: String,
    ): Observable<FreightInfoBean>

    /**
     * Four non-null Strings go in, and the answer is a typed CheckCouponReceiveBean rather than
     * the untyped list used by action calls.
     */
    fun checkCouponReceive(
        couponId: String,
        storeId: String,
        type: String,
        param: String,
    ): Observable<CheckCouponReceiveBean>

    fun getShopCartList(): Observable<ShopCartListBean>

    fun getReserveOrderList(
        page: Int,
    ): Observable<ReserveOrderListBean>

    fun recallStarStore(
        id: String,
    ): Observable<ArrayList<Any>>

    fun getPayCouponListThird(
        store_id: String,
        pay_money: String,
    ): Observable<PayCouponListBean>

    /**
     * money is a String. The computed value comes back inside CouponFavorableMoneyBean, not as a
     * number.
     */
    fun getCouponFavorableMoney(
        couponId: String,
        storeId: String,
        money: String,
        param: String,
    ): Observable<CouponFavorableMoneyBean>

    fun getOrderNum(): Observable<OrderNumBean>

    fun deleteAddress(
        address_id: String,
    ): Observable<ArrayList<Any>>

    fun getStoreCardDetail(
        id: String,
    ): Observable<StoreCardDetailBean>

    /**
     * phone is nullable while id is required.
     */
    fun getStoreDetail(
        id: String,
        phone: String?,
    ): Observable<StoreDetailBean>

    fun getCheckoutCouponsAlt(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): Observable<CheckoutCouponListBean>

    fun getDefaultAddress(): Observable<DefaultAddressInfoBean>

    /**
     * Yields a bare ArrayList<NewCouponBean> with no wrapper, so any paging information beyond the
     * items themselves is not exposed.
     */
    fun getNewCoupons(
        page: Int,
    ): Observable<ArrayList<NewCouponBean>>

    fun submitDataPair(
        type: String,
        price: String,
    ): Observable<DataBean>

    fun submitDataTwo(
        coupon_id: String,
    ): Observable<DataBean>

    fun getCouponCounts(): Observable<ArrayList<CouponCountBean>>

    fun getStoreVip(
        storeId: String,
    ): Observable<StoreVipBean>

    fun getShareInfoAlt(
        id: String,
        type: String,
    ): Observable<ShareInfoBean>

    fun getUserInterestCard(): Observable<UserInterestCardBean>

    /**
     * The only argument is an Int, unlike the String arguments of bindBankCard and bindCardApply.
     */
    fun cancelBindBankCard(
        pnum: Int,
    ): Observable<ArrayList<Any>>

    fun getGoodsInfoAlt(
        goodsId: String,
        skuId: String,
    ): Observable<GoodsInfoBean>

    fun removeCard(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * Takes id and type, while recallStarSpuGoods takes only id.
     */
    fun starSpuGoods(
        id: String,
        type: String,
    ): Observable<ArrayList<Any>>

    fun submitDataSimple(
        id: String,
    ): Observable<DataBean>

    fun getReserveList(
        storeId: String,
        date: String,
    ): Observable<ReserveListBean>

    /**
     * user_id is nullable here and in getPlatformVipInfo, so both can be called without a user id.
     */
    fun getRedCoupons(
        user_id: String?,
    ): Observable<RedCouponListBean>

    /**
     * page is a String here, and the result is a bare ArrayList<ActivitiesGoodsBean> rather than a
     * list bean.
     */
    fun getActivitiesGoods(
        activityId: String,
        page: String,
    ): Observable<ArrayList<ActivitiesGoodsBean>>

    fun getPlatformVipInfo(
        user_id: String?,
    ): Observable<PlatformVipInfoBean>

    fun getActivityStatus(
        type: String,
        page: String,
    ): Observable<ActivityStatusBean>

    fun getStoreInfo(
        id: String,
    ): Observable<StoreInfoBean>

    fun getPayReward(
        type: String,
        page: String,
    ): Observable<PayRewardBean>

    fun getCashOrderInfoAlt(
        id: String,
    ): Observable<CashOrderInfo>

    /**
     * Takes id and id1 and returns OrderInfoBean, the same type as getOrderInfoById, which needs
     * only one id.
     */
    fun getOrderInfo(
        id: String,
        id1: String,
    ): Observable<OrderInfoBean>

    fun getStringListAlt(
        id: String,
    ): Observable<ArrayList<String>>

    fun getVoucherCouponInfo(
        record_no: String,
        goods_id: String,
    ): Observable<VoucherCouponInfoBean>

    fun getAddressInfo(
        id: String,
    ): Observable<AddressInfoBean>

    fun getWelfareShare(
        id: String,
        type: String,
    ): Observable<WelfareShareBean>

    fun cancelOrder(
        id: String,
    ): Observable<ArrayList<Any>>

    /**
     * Requires the storeId and a categoryId. It pairs with getStoreTopCategories, which needs only
     * the storeId.
     */
    fun getStoreSecondCategories(
        storeId: String,
        categoryId: String,
    ): Observable<ArrayList<StoreSecondCategoryItemBean>>
}
