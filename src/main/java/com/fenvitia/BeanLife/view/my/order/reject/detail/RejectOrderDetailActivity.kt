/*
 * Shows the detail screen for one after-sale request, either an exchange or a return, and fills it
 * from data delivered by a presenter. On creation it builds the presenter, which hands itself back
 * through setPresenter. It then reads the request id and type from the launching intent and hides
 * or shows the return-only sections. Every onResume asks the presenter to load the request by that
 * id, and the presenter answers through showLoading, showNetworkError or showAfterSaleInfo.
 * showAfterSaleInfo picks a stage for the five-step progress bar from the status, writes the text
 * fields and timestamps, and loads up to three images with Glide.
 */
package com.fenvitia.BeanLife.view.my.order.reject.detail

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AfterSaleInfoBean
import kotlinx.android.synthetic.main.activity_reject_order_detail.*

class RejectOrderDetailActivity : BaseActivity(), RejectOrderContract.View2 {

    // Stays null until the presenter built in onCreate calls setPresenter; its only use goes
    // through a safe call, so a load asked for before then is skipped without error.
    private var presenter: RejectOrderContract.Presenter? = null

    // Empty until initRefundInfo reads it from the intent extras; onResume sends it to the
    // presenter each time the screen comes back to the front.
    private var refundOrderId = ""
    //为1表示换货，否则为退货
    private var refundType = 1

    override fun setPresenter(presenter: RejectOrderContract.Presenter) {
        // Delegates to attachPresenter so that both ways of setting the presenter write the same
        // field.
        attachPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reject_order_detail)

        //presenter 通过 setPresenter 回传
        RejectOrderDetailPresenter(DataSourceImp.getInstance() as BeanApi, this)
        // Both helpers reach views through synthetic properties of the inflated layout, so they
        // must run after setContentView above.
        initBackButton()
        // Runs inside onCreate, before the first onResume, so refundOrderId is already read when
        // the first load request goes out.
        initRefundInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start and again after every return from another screen, so
        // the details are reloaded each time; if no presenter is attached yet, nothing is
        // requested.
        presenter?.loadRefundInfo(refundOrderId)
    }

    //初始化返回按钮
    private fun initBackButton() {
        iv_back.clickListener {
            // The back arrow behaves exactly like the system back key.
            onBackPressed()
        }
    }

    //初始化退货订单详情信息
    private fun initRefundInfo() {
        // When the screen is started without extras this is null, and both fields keep their
        // defaults: an empty id and type 1.
        val bundle = intent.extras

        if (bundle != null) {
            refundOrderId = bundle.getString("refund_order_id")
            // A missing "refund_type" key also falls back to 1, which selects the exchange layout
            // below.
            refundType = bundle.getInt("refund_type", 1)
        }

        // Exchanges hide cl_1, cl_2, view_1 and view_2, and every other type shows them; the title
        // switches between the exchange-details and return-details text.
        if (refundType == 1) {
            tv_title.setText("换货详情")
            cl_1.visibility = View.GONE
            cl_2.visibility = View.GONE
            view_1.visibility = View.GONE
            view_2.visibility = View.GONE
        } else {
            tv_title.setText("退货详情")
            cl_1.visibility = View.VISIBLE
            cl_2.visibility = View.VISIBLE
            view_1.visibility = View.VISIBLE
            view_2.visibility = View.VISIBLE
        }
    }

    //更新进度状态指示
    private fun updateStepIndicator(step: Int) {
        // For step n from 1 to 5, the dots before n get the main-color shape, dot n stays gray
        // with its icon shown, and lines take the main color up to the left line of dot n and the
        // divider color after it. For example, step 3 colors dots 1 and 2, shows iv_icon3, colors
        // view_line_right1 through view_line_left3, and leaves view_line_right3 onward gray.
        when (step) {
            // Step 1 leaves every dot and line gray, with only iv_icon1 visible.
            1 -> {
                iv_icon1.visibility = View.VISIBLE
                view_dot1.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon2.visibility = View.GONE
                view_dot2.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon3.visibility = View.GONE
                view_dot3.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon4.visibility = View.GONE
                view_dot4.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon5.visibility = View.GONE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
            }
            // Each numbered branch writes every icon, dot and line apart from view_line_right5, so
            // a later call replaces the earlier state of those views.
            2 -> {
                iv_icon1.visibility = View.GONE
                view_dot1.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon2.visibility = View.VISIBLE
                view_dot2.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon3.visibility = View.GONE
                view_dot3.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon4.visibility = View.GONE
                view_dot4.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon5.visibility = View.GONE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
            }
            3 -> {
                iv_icon1.visibility = View.GONE
                view_dot1.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon2.visibility = View.GONE
                view_dot2.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon3.visibility = View.VISIBLE
                view_dot3.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon4.visibility = View.GONE
                view_dot4.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon5.visibility = View.GONE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
            }
            4 -> {
                iv_icon1.visibility = View.GONE
                view_dot1.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon2.visibility = View.GONE
                view_dot2.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon3.visibility = View.GONE
                view_dot3.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon4.visibility = View.VISIBLE
                view_dot4.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon5.visibility = View.GONE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
            }
            // Step 5 colors dots 1 through 4 and every line up to view_line_left5, with iv_icon5
            // showing; view_line_right5 is not set in this branch.
            5 -> {
                iv_icon1.visibility = View.GONE
                view_dot1.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon2.visibility = View.GONE
                view_dot2.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon3.visibility = View.GONE
                view_dot3.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon4.visibility = View.GONE
                view_dot4.setBackgroundResource(R.drawable.shape_main_color_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))

                iv_icon5.visibility = View.VISIBLE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
            }
            else -> {
                // Any other value, such as 0 or 6, resets all five stages to gray with no icon,
                // and this is the only branch that also sets view_line_right5.
                iv_icon1.visibility = View.GONE
                view_dot1.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_right1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon2.visibility = View.GONE
                view_dot2.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon3.visibility = View.GONE
                view_dot3.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon4.visibility = View.GONE
                view_dot4.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))

                iv_icon5.visibility = View.GONE
                view_dot5.setBackgroundResource(R.drawable.shape_gray_button)
                view_line_left5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
                view_line_right5.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDivider))
            }
        }
    }

    override fun showNetworkError() {
        // Passes a fixed message asking the user to check the network to ToastUtils.showShort.
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        // Forwards view_loading and the flag to the isShowLoading helper inherited from
        // BaseActivity.
        isShowLoading(view_loading, show)
    }

    // Fills every field in one pass from bean.info, so each load redraws the whole screen; the
    // progress bar is set first.
    override fun showAfterSaleInfo(bean: AfterSaleInfoBean) {

        // Only status 30 moves the progress bar to step 5; every other status, including unknown
        // ones, shows step 2, so steps 1, 3 and 4 are never chosen from here.
        if (bean.info.status == 30) {
            updateStepIndicator(5)
        } else {
            updateStepIndicator(2)
        }

        tv_order.setText(bean.info.order_sn)//单号
        tv_time.setText(TimeUtils.getStrTime7(bean.info.created_at))//时间
        // The amount is shown as received, after the yuan sign and a space, so 12.5 appears as ¥
        // 12.5.
        tv_fee.setText("¥ ${bean.info.refund_money}")//申请金额
        // Codes 1 to 6 map to fixed reason labels; any other code, 0 included, shows the label for
        // other.
        tv_reason.setText(when (bean.info.refund_cause) {//退款原因
            1 -> "质量问题"
            2 -> "描述不符"
            3 -> "少发/漏件"
            4 -> "与商家协商一致"
            5 -> "包装/商品残破"
            6 -> "发票问题"
            else -> "其他"
        })
        tv_describe.setText(bean.info.refund_reason)//问题描述

        // When img_content is null the whole image block is skipped, and the three image views
        // stay as they were.
        bean.info.img_content?.let {
            val size = it.size
            // Only indices 0, 1 and 2 have a target view, so a list of five paths shows the first
            // three and ignores the rest, while a list of one touches only iv_img1.
            for (i in 0 until size) {
                if (i == 0) {
                    // A path that already starts with ConfigUtil.imgUrl is loaded unchanged; any
                    // other path gets that prefix, so "a.jpg" becomes ConfigUtil.imgUrl + "a.jpg".
                    // The same rule applies to the second and third images.
                    Glide.with(this).load(if (it[0].startsWith(ConfigUtil.imgUrl)) it[0] else ConfigUtil.imgUrl + it[0])
                            .apply(RequestOptions().error(R.drawable.icon_no_img)).into(iv_img1)
                }
                if (i == 1) {
                    // iv_img2 and iv_img3 are switched to visible only when the list has an entry
                    // at their index.
                    iv_img2.visibility = View.VISIBLE
                    Glide.with(this).load(if (it[1].startsWith(ConfigUtil.imgUrl)) it[1] else ConfigUtil.imgUrl + it[1])
                            .apply(RequestOptions().error(R.drawable.icon_no_img)).into(iv_img2)
                }
                if (i == 2) {
                    iv_img3.visibility = View.VISIBLE
                    Glide.with(this).load(if (it[2].startsWith(ConfigUtil.imgUrl)) it[2] else ConfigUtil.imgUrl + it[2])
                            .apply(RequestOptions().error(R.drawable.icon_no_img)).into(iv_img3)
                }
            }
        }

        tv_receive.setText(bean.info.remark)//备注
        tv_address.setText(bean.info.refund_address.address_info)//地址
        tv_touch_name.setText(bean.info.refund_address.contact_name)//联系人
        tv_touch_phone.setText(bean.info.refund_address.contact_mobile)//联系电话

        // The first two timeline labels both show the creation time, formatted with getStrTime8
        // instead of the getStrTime7 used for tv_time above.
        tv_time1.setText(TimeUtils.getStrTime8(bean.info.created_at))
        tv_time2.setText(TimeUtils.getStrTime8(bean.info.created_at))
        // With status 30 the third label gets check_time and the last two get updated_at;
        // otherwise all three are set to empty text, so values from an earlier load do not remain
        // after a reload.
        if (bean.info.status == 30) {
            tv_time3.setText(TimeUtils.getStrTime8(bean.info.check_time))
            tv_time4.setText(TimeUtils.getStrTime8(bean.info.updated_at))
            tv_time5.setText(TimeUtils.getStrTime8(bean.info.updated_at))
        } else {
            tv_time3.setText("")
            tv_time4.setText("")
            tv_time5.setText("")
        }

    }

    // Public setter and the only place the presenter field is assigned; passing null detaches the
    // presenter, after which onResume stops requesting data.
    fun attachPresenter(presenter: RejectOrderContract.Presenter?) {
        this.presenter = presenter
    }

}
