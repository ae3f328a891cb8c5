/*
 * Shows one coupon record's details and sends the user to where the coupon can be used. start()
 * passes the record id as an intent extra. onCreate builds the presenter and reads the id, and
 * every onResume asks the presenter to load it, which should call back showDetail. showDetail
 * stores the bean that onClick depends on, fills the card and sets the action button from the
 * record status. The content scroll view stays hidden until a detail with coupon info arrives.
 */
package com.fenvitia.BeanLife.view.coupon.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponDetailBean
import com.fenvitia.BeanLife.view.coupon.goods.CouponGoodsActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import kotlinx.android.synthetic.main.activity_coupon_detail_info.*

class CouponDetailActivity : BaseActivity(), View.OnClickListener, CouponDetailContract.View{

    // Set only through setPresenter; while it is null, loadDetail does nothing.
    private var presenter: CouponDetailContract.Presenter?= null

    // Null until showDetail runs; onClick ignores taps while this or its coupon_info is null.
    private var detailBean: CouponDetailBean?= null

    // Filled from the intent extra in initViews and sent to the presenter on every load.
    private var couponRecordId : String = ""

    companion object{
        fun start(context: Context,id: String){
            context.startActivity(Intent(context,CouponDetailActivity::class.java).apply {
                // This key must match the one read in initViews.
                putExtra("coupon_record_id",id)
            })
        }
    }

    override fun setPresenter(presenter: CouponDetailContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail_info)
        // The new instance is not stored here; this screen can only reach it once setPresenter has
        // been called.
        CouponDetailPresenterImpl(DataSourceImp.getInstance(),this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume, not just once in onCreate, refreshes the status when the user
        // returns from a screen opened by onClick.
        loadDetail()
    }

    private fun initViews(){
        couponRecordId = intent.getStringExtra("coupon_record_id")
        tv_title.text = "优惠券详情"
        iv_back.clickListener {
            onBackPressed()
        }
        tv_use.clickListener(this)
        tv_view_code.clickListener(this)
        tv_store_page.clickListener(this)
        tv_use_notice.clickListener(this)
    }

    override fun onClick(v: View?) {
        // Returning early means taps before the first successful load do nothing.
        val couponInfo = detailBean?.coupon_info ?: return
        when(v?.id){
            R.id.tv_use -> {
                // Type 3 coupons always open the goods list for the coupon id. Other types follow
                // coupon_online_range: 0 and 1 both open the store page, 2 opens the goods list,
                // and any other value does nothing.
                when(couponInfo.type){
                    3 -> CouponGoodsActivity.start(this,couponInfo.id)
                    else -> {
                        when(couponInfo.coupon_online_range){
                            0 -> StoreDetailPageActivity.start(this,couponInfo.store_id)
                            1 -> StoreDetailPageActivity.start(this,couponInfo.store_id)
                            2 -> CouponGoodsActivity.start(this,couponInfo.id)
                        }
                    }
                }
            }
            R.id.tv_view_code -> CouponDetailCodeActivity.start(this,couponInfo)
            R.id.tv_store_page -> StoreDetailPageActivity.start(this,couponInfo.store_id)
            // The notice screen receives the raw begin and expiry values as text, not the
            // TimeUtils format used for the validity line in showDetail.
            R.id.tv_use_notice -> CouponDetailNoticeActivity.start(this,couponInfo.notice,couponInfo.desc,couponInfo.begin_at.toString(),couponInfo.expired_at.toString())
        }
    }

    private fun loadDetail(){
        presenter?.loadDetail(couponRecordId)
    }

    @SuppressLint("SetTextI18n")
    override fun showDetail(bean: CouponDetailBean) {
        detailBean = bean
        val couponInfo = bean.coupon_info
        // If coupon_info is null, nothing is filled and the scroll view stays hidden.
        couponInfo?.apply {
            GlideImageLoader.loadImage(this@CouponDetailActivity,store_logo,iv_logo_store)
            tv_name_store.text = store_name
            tv_name_coupon.text = coupon_name
            type.let {
                when(type){
                    1 -> {
                        tv_value.text = couponInfo.money
                        tv_unit.text = "元"
                    }
                    2 -> {
                        // The discount is shown as a double, so a discount of 8 displays as 8.0.
                        tv_value.text = couponInfo.discount.toDouble().toString()
                        tv_unit.text = "折"
                    }
                    else -> {
                        // Any type other than 1 or 2 hides the whole value row.
                        ll_value.visibility = View.GONE
                    }
                }
            }
            // A blank amount, or a zero written as 0, 0.0 or 0.00, selects the no-minimum text.
            // Any other value, such as 50, is inserted into the threshold template as 50.
            if(pay_money.isNullOrBlank() || pay_money == "0" || pay_money == "0.0" || pay_money == "0.00"){
                tv_use_condition.text = "无门槛"
            }else{
                tv_use_condition.text = "满${pay_money}元可用"
            }
            // Both ends of the range are formatted by TimeUtils.getStrTime4 from the string form
            // of begin_at and expired_at.
            tv_use_time.text = "有效期：${TimeUtils.getStrTime4(begin_at.toString())}～${TimeUtils.getStrTime4(expired_at.toString())}"
            updateButton(status)
            scrollView.visibility = View.VISIBLE
        }
    }

    // Statuses 0 and 6 show the same enabled use label, and 5 shows an enabled claim label.
    // Statuses 1 and 2 disable the button, each with its own label. Any other status leaves the
    // button as it was.
    private fun updateButton(status: Int) {
        when(status){
            0 -> {
                tv_use.isEnabled = true
                tv_use.text = "立即使用"
            }
            1 -> {
                tv_use.isEnabled = false
                tv_use.text = "已使用"
            }
            2 -> {
                tv_use.isEnabled = false
                tv_use.text = "已过期"
            }
            5 -> {
                tv_use.isEnabled = true
                tv_use.text = "立即领取"
            }
            6 -> {
                tv_use.isEnabled = true
                tv_use.text = "立即使用"
            }
        }
    }
}
