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

import io.reactivex.g

import java.util.ArrayList

/**
 * 这里返回的都是model层
 */
interface BeanApi {
    /**
     * Each method only declares a request and its result type; calls here return a g value and
     * nothing in this interface runs a request by itself.
     */
    fun getGoodsSku(
        skuId: String,
    ): g<GoodsSkuBean>

    fun searchInStore(
        storeId: String,
        keyword: String,
    ): g<SearchInStoreBean>

    fun getStoreCouponList(
        storeId: String,
    ): g<StoreCouponListBean>

    /**
     * Results typed as ArrayList<Any> carry no element type, so callers must check or cast each
     * element at runtime before using it.
     */
    fun listRecords1(
        id: String,
    ): g<ArrayList<Any>>

    fun listRecords2(
        id: String,
    ): g<ArrayList<Any>>

    fun getShopCartMoney(
        cartIds: String,
    ): g<ShopCartMoneyBean>

    fun listRecords4(
        id: String,
    ): g<ArrayList<Any>>

    fun getCheckoutRedCouponList(
        param: String,
    ): g<CheckoutRedCouponListBean>

    fun getOrderInfoById(
        id: String,
    ): g<OrderInfoBean>

    fun listRecords5(
        id: String,
    ): g<ArrayList<Any>>

    fun listRecords6(
        id: String,
    ): g<ArrayList<Any>>

    fun listRecords12(
        id: String,
    ): g<ArrayList<Any>>

    fun getOrderTransport(
        orderId: String,
    ): g<OrderTransportBean>

    fun getAfterSaleInfo(
        id: String,
    ): g<AfterSaleInfoBean>

    fun getOrderAddressInfo(
        orderId: String,
    ): g<OrderAddressInfoBean>

    fun getReserveOrderInfo(
        orderId: String,
    ): g<ReserveOrderInfoBean>

    /**
     * The result is a read-only List, unlike most list results here, which are ArrayList.
     */
    fun getBankList(
        param: String,
    ): g<List<BankListBean>>

    fun getBankCard(
        param: String,
    ): g<BankCardBean>

    fun getStoreJoinActivity(
        storeId: String,
    ): g<StoreJoinActivityBean>

    fun getCashOrderInfo(
        id: String,
    ): g<CashOrderInfo>

    fun exchangeCoupon(
        code: String,
    ): g<ExchangeCouponInfoBean>

    fun updateOrderStatus(
        orderId: String,
    ): g<Any>

    fun getVoucherDetail(
        id: String,
    ): g<VoucherDetailBean>

    fun getAccumulateScore(
        id: String,
    ): g<Any>

    fun getVoucherOrderInfo(
        orderId: String,
    ): g<VoucherOrderInfoBean>

    fun getNewUserCoupon(
        id: String,
    ): g<Any>

    fun getStoreTopCategories(
        storeId: String,
    ): g<ArrayList<StoreTopCategoryItemBean>>

    fun getData(): g<DataBean>

    /**
     * Coordinates are Double, so callers pass degrees as numbers rather than preformatted strings.
     */
    fun getNearbyStores(
        latitude: Double,
        longitude: Double,
    ): g<ArrayList<StoreBean>>

    /**
     * Same coordinates as getNearbyStores plus page and size; both paging values are Int here,
     * while many other methods take them as String.
     */
    fun getNearbyStoresPaged(
        latitude: Double,
        longitude: Double,
        page: Int,
        size: Int,
    ): g<ArrayList<StoreBean>>

    fun getPayOrderList(
        page: Int,
    ): g<PayOrderListBean>

    fun getMsgList(
        type: Int,
        page: Int,
    ): g<MsgListBean>

    fun getCouponList(
        type: Int,
        size: Int,
        status: Int,
    ): g<CouponListBean>

    /**
     * The whole AddressInfoBean is passed in, so every field the bean holds goes with the request.
     */
    fun addAddress(
        address: AddressInfoBean,
    ): g<ArrayList<Any>>

    fun payStoreMemberCard(
        card: PostStoreMemberCardBean,
    ): g<StoreMemberCardPayBean>

    fun wxLogin(
        code: String,
    ): g<WxLoginBean>

    fun searchGoods(
        key: String,
        page: Int,
    ): g<SearchListBean>

    fun getSpuGoodsList(
        spu: String,
        page: Int,
        size: Int,
    ): g<SpuGoodsListBean>

    fun submitData(
        id: String,
        type: Int,
        param: String,
    ): g<DataBean>

    /**
     * orderBy and order are nullable, so callers may pass null to leave the sort unset; keyword,
     * type, page and size must always be given.
     */
    fun getGoodsList(
        keyword: String,
        type: Int,
        orderBy: String?,
        order: String?,
        page: Int,
        size: Int,
    ): g<GoodsListBean>

    fun login(
        phone: String,
        code: String,
    ): g<LoginBean>

    fun getBusinessList(
        keyword: String,
        cityId: String,
        page: Int,
    ): g<BusinessListBean>

    fun getCouponGoods(
        pcbSchoolId: String,
        subjectId: String,
        page: Int,
        size: Int,
    ): g<CouponGoodsBean>

    fun loginWithCode(
        username: String,
        password: String,
        captchaId: String,
    ): g<LoginBean>

    /**
     * Every argument here is a String, including page and size, so numeric paging values have to
     * be converted to text by the caller.
     */
    fun listRecords7(
        id: String,
        type: String,
        page: String,
        size: String,
    ): g<ArrayList<Any>>

    /**
     * extra and remark may be null; id, type and param may not.
     */
    fun submitDataAlt(
        id: String,
        type: String,
        param: String,
        extra: String?,
        remark: String?,
    ): g<DataBean>

    fun listRecords23(
        id: String,
        type: String,
        keyword: String?,
        param: String,
        page: String,
        size: String,
    ): g<ArrayList<Any>>

    /**
     * token and type are nullable here, while createPayOrderAlt and createPayOrderExtra take a
     * non-null token and type but a nullable page.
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
    ): g<CreatePayOrderBean>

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
    ): g<ReserveOrderBean>

    fun getCouponDetail(
        couponId: String,
    ): g<CouponDetailBean>

    fun getSearchStoreHot(
        type: String,
    ): g<SearchStoreHotBean>

    fun getStoreMemberCardInfo(
        storeId: String,
    ): g<StoreMemberCardInfoBean>

    fun getInterestsList(
        page: String,
    ): g<InterestsListBean>

    fun getUserMemberCardInfo(
        user_id: String,
    ): g<UserMemberCardInfoBean>

    fun listRecords9(): g<ArrayList<Any>>

    fun getBalanceList(
        type: Int,
    ): g<BalanceListBean>

    fun getCouponUseRecords(
        type: Int,
        page: Int,
    ): g<CouponUseRecordBean>

    /**
     * Unlike addAddress, this returns g<Any>, so no typed body is exposed to the caller.
     */
    fun updateAddress(
        address: AddressInfoBean,
    ): g<Any>

    fun getAreaList(
        level: String,
    ): g<ArrayList<AreaBean>>

    fun getBuyNowGoods(
        skuId: String,
        count: Int,
    ): g<BuyNowGoodsBean>

    /**
     * Takes the same arguments as getGoodsList but yields SpuGoodsListBean instead of
     * GoodsListBean.
     */
    fun getSpuGoodsListFiltered(
        keyword: String,
        type: Int,
        orderBy: String?,
        order: String?,
        page: Int,
        size: Int,
    ): g<SpuGoodsListBean>

    fun listRecords10(
        id: String,
        type: String,
    ): g<ArrayList<Any>>

    fun getGoodsComments(
        goodsId: String,
        type: String,
        page: Int,
    ): g<GoodsCommentListBean>

    fun loginAlt(
        phone: String,
        code: String,
        param: String,
    ): g<LoginBean>

    /**
     * getPayInfoAlt has the same parameter names, types and result; changing one signature does
     * not change the other.
     */
    fun getPayInfo(
        orderId: String,
        payType: String,
        orderPrice: String,
        param: String,
    ): g<PayInfoBean>

    fun getPayInfoWithExtra(
        storeId: String,
        comments: String,
        openTime: String,
        storePhone: String,
        parking: String,
    ): g<PayInfoBean>

    fun getStoreGoodsList(
        storeId: String,
        categoryId: String,
        keyword: String,
        type: String,
        page: String,
        size: String,
    ): g<StoreGoodsListBean>

    /**
     * Same parameters as createPayOrder, but token and type are non-null and page is nullable.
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
    ): g<CreatePayOrderBean>

    fun listRecords11(): g<ArrayList<Any>>

    fun getBeanList(
        type: Int,
    ): g<BeanListBean>

    fun listRecords14(
        id: String,
    ): g<ArrayList<Any>>

    fun getOrderList(
        status: String,
        page: Int,
    ): g<OrderListBean>

    fun getBannerList(
        type: String,
        cityId: String,
    ): g<BannerListBean>

    fun listRecords3(
        id: String,
        type: String,
        page: String,
    ): g<ArrayList<Any>>

    fun getPayInfoQuad(
        userId: String,
        pcbInfoId: String,
        schoolId: String,
        projectId: String,
    ): g<PayInfoBean>

    fun listRecords19(
        id: String,
        type: String,
        param: String,
        page: String,
        size: String,
    ): g<ArrayList<Any>>

    /**
     * type is the only nullable argument; page is a String while no size is taken.
     */
    fun listRecords15(
        pcb_info_id_list: String,
        token: String,
        type: String?,
        keyword: String,
        pcb_school_id: String,
        class_id: String,
        subject_id: String,
        page: String,
    ): g<ArrayList<Any>>

    fun getStoreClasses(): g<StoreClassBean>

    fun getBeanListAlt(
        type: Int,
    ): g<BeanListBean>

    fun listRecords16(
        id: String,
    ): g<ArrayList<Any>>

    fun getWaitCommentList(
        type: String,
        page: Int,
    ): g<WaitCommentListBean>

    fun listRecords17(
        id: String,
        type: String,
    ): g<ArrayList<Any>>

    fun getGoodsInfo(
        goodsId: String,
        skuId: String,
        param: String,
    ): g<GoodsInfoBean>

    fun getPayInfoAlt(
        orderId: String,
        payType: String,
        orderPrice: String,
        param: String,
    ): g<PayInfoBean>

    fun getVoucherPayInfo(
        voucherId: String,
        storeId: String,
        payType: String,
        money: String,
        param: String,
    ): g<VoucherPayInfoBean>

    fun createPayOrderExtra(
        userId: String,
        userFileIdList: String,
        nameOrPhone: String,
        token: String,
        type: String,
        param: String,
        page: String?,
        size: String,
    ): g<CreatePayOrderBean>

    fun getStringList(): g<ArrayList<String>>

    fun getCollectStores(
        page: Int,
    ): g<CollectStoreListBean>

    fun getImage(
        param: String,
    ): g<ImageBean>

    fun getReceivedPrivileges(
        storeId: String,
        page: Int,
    ): g<ReceivedPrivilegesBean>

    fun listRecords18(
        id: String,
        type: String,
    ): g<ArrayList<Any>>

    fun listRecords13(
        id: String,
        type: String,
        page: String,
    ): g<ArrayList<Any>>

    /**
     * Only id is required; name, type and param all accept null.
     */
    fun getCheckoutLimit(
        id: String,
        name: String?,
        type: String?,
        param: String?,
    ): g<DataBean>

    fun getMsgTypes(): g<ArrayList<MsgTypeBean>>

    fun getStoreCardList(
        page: Int,
    ): g<StoreCardListBean>

    fun getAppVersion(
        flag: String,
    ): g<AppVersionBean>

    fun listRecords20(
        id: String,
        type: String,
    ): g<ArrayList<Any>>

    /**
     * order_type is passed as a String.
     */
    fun getCheckoutFreightMoney(
        addressId: String,
        goodsIds: String,
        order_type: String,
    ): g<CheckoutFreightMoneyBean>

    fun postData(
        id: String,
        type: String,
        param: String,
        value: String,
    ): g<DataBean>

    fun listRecords21(): g<ArrayList<Any>>

    fun getAddressList(
        page: Int,
    ): g<AddressListBean>

    fun getMsgInfo(
        id: String,
    ): g<MsgInfoBean>

    fun editUserDetail(
        key: String,
        value: String,
    ): g<EditUserDetailBean>

    fun getShareInfo(
        id: String,
        type: String,
        param: String,
    ): g<ShareInfoBean>

    fun saveData(
        id: String,
        type: String,
        param: String,
        value: String,
    ): g<DataBean>

    fun getUserDetail(): g<UserDetailBean>

    fun getCollectGoods(
        page: Int,
    ): g<CollectGoodsListBean>

    fun getPayOrderInfo(
        orderId: String,
    ): g<PayOrderInfoBean>

    fun getRecommendCoupon(
        storeId: String,
        param: String,
    ): g<RecommendCouponBean>

    fun getPayInfoTriple(
        orderId: String,
        payType: String,
        param: String,
    ): g<PayInfoBean>

    fun getCheckoutCoupons(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): g<CheckoutCouponListBean>

    fun getBeanInfo(): g<BeanInfoBean>

    fun getSpuCollectGoods(
        page: Int,
    ): g<SpuCollectGoodsListBean>

    fun getRefundInfo(
        id: String,
    ): g<RefundInfoBean>

    fun getRecommendCouponAlt(
        storeId: String,
        param: String,
    ): g<RecommendCouponBean>

    fun getWithdrawBankcard(
        bankId: String,
        money: String,
        param: String,
    ): g<WithdrawBankcardBean>

    fun getCheckoutRecommendAll(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): g<CheckoutRecommendAll>

    fun getPlatformVipTypes(): g<ArrayList<PlatformVipTypeBean>>

    fun getAfterSaleApplyList(
        page: Int,
    ): g<AfterSaleApplyListBean>

    fun listRecords22(
        id: String,
    ): g<ArrayList<Any>>

    /**
     * getPayCouponListAlt, getPayCouponListSecond and getPayCouponListExtra share this exact
     * signature, so each must be kept in step separately if arguments change.
     */
    fun getPayCouponList(
        storeId: String,
        money: String,
    ): g<PayCouponListBean>

    fun getExchangeCouponSpree(
        id: String,
        type: String,
        param: String,
    ): g<ExchangeCouponSpreeBean>

    fun getPayRecords(
        storeId: String,
        type: String,
        page: String,
        size: String,
    ): g<PayRecordBean>

    fun getCityList(): g<ArrayList<CityListBean>>

    fun getAfterSaleProgress(
        page: Int,
    ): g<AfterSaleProgressListBean>

    fun getCommentInfo(
        id: String,
    ): g<CommentInfoBean>

    fun getPayCouponListAlt(
        storeId: String,
        money: String,
    ): g<PayCouponListBean>

    fun getWelfareType(
        type: String,
        page: String,
        size: String,
    ): g<WelfareTypeBean>

    fun listRecords8(
        id: String,
        type: String,
        page: String,
        size: String,
    ): g<ArrayList<Any>>

    fun loadData(): g<DataBean>

    fun getAfterSaleLogs(
        page: Int,
    ): g<AfterSaleLogListBean>

    fun listRecords24(
        id: String,
    ): g<ArrayList<Any>>

    fun getPayCouponListSecond(
        storeId: String,
        money: String,
    ): g<PayCouponListBean>

    fun getFreightInfo(
        addressId: String,
        goodsIds: String,
        param: String,
    ): g<FreightInfoBean>

    fun checkCouponReceive(
        couponId: String,
        storeId: String,
        type: String,
        param: String,
    ): g<CheckCouponReceiveBean>

    fun getShopCartList(): g<ShopCartListBean>

    fun getReserveOrderList(
        page: Int,
    ): g<ReserveOrderListBean>

    fun listRecords25(
        id: String,
    ): g<ArrayList<Any>>

    fun getPayCouponListExtra(
        storeId: String,
        money: String,
    ): g<PayCouponListBean>

    fun getCouponFavorableMoney(
        couponId: String,
        storeId: String,
        money: String,
        param: String,
    ): g<CouponFavorableMoneyBean>

    fun getOrderNum(): g<OrderNumBean>

    fun listRecords30(
        page: Int,
    ): g<ArrayList<Any>>

    fun getStoreCardDetail(
        id: String,
    ): g<StoreCardDetailBean>

    /**
     * phone is nullable, so a store can be requested with id alone by passing null.
     */
    fun getStoreDetail(
        id: String,
        phone: String?,
    ): g<StoreDetailBean>

    /**
     * Identical in parameters and result to getCheckoutCoupons.
     */
    fun getCheckoutCouponsAlt(
        storeId: String,
        goodsIds: String,
        money: String,
        param: String,
    ): g<CheckoutCouponListBean>

    fun getDefaultAddress(): g<DefaultAddressInfoBean>

    fun getNewCoupons(
        page: Int,
    ): g<ArrayList<NewCouponBean>>

    fun sendData(
        id: String,
    ): g<DataBean>

    fun submitDataTwo(
        id: String,
        param: String,
    ): g<DataBean>

    fun getCouponCounts(): g<ArrayList<CouponCountBean>>

    fun getStoreVip(
        storeId: String,
    ): g<StoreVipBean>

    fun getShareInfoAlt(
        id: String,
        type: String,
    ): g<ShareInfoBean>

    fun getUserInterestCard(): g<UserInterestCardBean>

    fun listRecords26(
        id: String,
    ): g<ArrayList<Any>>

    /**
     * Takes goodsId and skuId only; getGoodsInfo takes an extra param with the same result type.
     */
    fun getGoodsInfoAlt(
        goodsId: String,
        skuId: String,
    ): g<GoodsInfoBean>

    fun listRecords27(
        id: String,
    ): g<ArrayList<Any>>

    fun listRecords29(
        id: String,
        type: String,
    ): g<ArrayList<Any>>

    fun submitDataSimple(
        id: String,
    ): g<DataBean>

    fun getReserveList(
        storeId: String,
        date: String,
    ): g<ReserveListBean>

    /**
     * user_id accepts null, as does the one in getPlatformVipInfo; getUserMemberCardInfo requires
     * a non-null user_id.
     */
    fun getRedCoupons(
        user_id: String?,
    ): g<RedCouponListBean>

    fun getActivitiesGoods(
        activityId: String,
        page: String,
    ): g<ArrayList<ActivitiesGoodsBean>>

    fun getPlatformVipInfo(
        user_id: String?,
    ): g<PlatformVipInfoBean>

    fun getActivityStatus(
        type: String,
        page: String,
    ): g<ActivityStatusBean>

    fun getStoreInfo(
        id: String,
    ): g<StoreInfoBean>

    fun getPayReward(
        type: String,
        page: String,
    ): g<PayRewardBean>

    fun getCashOrderInfoAlt(
        id: String,
    ): g<CashOrderInfo>

    /**
     * Takes two ids, while getOrderInfoById takes one; both yield OrderInfoBean.
     */
    fun getOrderInfo(
        id: String,
        id1: String,
    ): g<OrderInfoBean>

    fun getStringListAlt(
        id: String,
    ): g<ArrayList<String>>

    fun getVoucherCouponInfo(
        record_no: String,
        goods_id: String,
    ): g<VoucherCouponInfoBean>

    fun getAddressInfo(
        id: String,
    ): g<AddressInfoBean>

    fun getWelfareShare(
        id: String,
        type: String,
    ): g<WelfareShareBean>

    fun listRecords28(
        id: String,
    ): g<ArrayList<Any>>

    /**
     * Needs both storeId and categoryId, where getStoreTopCategories needs only storeId.
     */
    fun getStoreSecondCategories(
        storeId: String,
        categoryId: String,
    ): g<ArrayList<StoreSecondCategoryItemBean>>
}
