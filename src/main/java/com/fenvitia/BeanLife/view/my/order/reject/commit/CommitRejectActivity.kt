/*
 * Lets the user file an exchange or return request for one order item, with up to three photos, a
 * reason and a description. onCreate reads the item and the request type from the intent, hands a
 * presenter this view and asks it for the order address, which later fills and locks the contact
 * fields. Each photo slot opens an image picker. The picked files are compressed on a worker
 * thread and uploaded through the presenter, and the uploaded names come back through
 * onImageUploaded into imgList. imageUploaded gates both new picks and submission, and submitApply
 * checks the fields in a fixed order before passing everything, with the image names as a JSON
 * array, to the presenter.
 */
package com.fenvitia.BeanLife.view.my.order.reject.commit

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.ImageUtils
import com.fenvitia.BeanLife.base.util.WheelDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean
import com.fenvitia.BeanLife.data.bean.ImageBean
import com.fenvitia.BeanLife.data.bean.OrderAddressInfoBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.widget.QMUILoadingView

import java.util.ArrayList

class CommitRejectActivity : BaseActivity(), RejectContract.RejectView {

    /**
     * Assigned only in setPresenter, which the view contract exposes; every presenter call in this
     * class uses a safe call except the upload in onActivityResult.
     */
    private var presenter: RejectContract.RejectPresenter? = null
    private var goodsBean: AfterSaleApplyListBean.OrderGoodsBean? = null
    /**
     * The photo slot, 0 to 2, whose picker was opened last. It is read when the upload starts on
     * the UI thread, not when the picker closes.
     */
    private var selectedIndex: Int = 0
    /**
     * False while a picked image is being compressed and uploaded. It becomes true after an upload
     * result or a network error, which re-enables the pickers and submission.
     */
    private var imageUploaded = false
    /**
     * "1" shows the exchange title and hides the reason row; any other value shows the return
     * title and reason row, and "2" also makes a reason mandatory on submit.
     */
    private var applyType = "1"
    /**
     * One-based position in reasonList of the chosen reason, kept as a string; it stays empty
     * until the wheel dialog is confirmed.
     */
    private var reasonCode = ""
    /**
     * Server-side names of uploaded photos, in slot order. Entries are replaced or appended by
     * onImageUploaded.
     */
    private val imgList = ArrayList<String>()
    /**
     * Sent with the picker launch and matched in onActivityResult to pick out the picker's result.
     */
    private val requestCode = 1122
    private val reasonList = ArrayList<String>()

    override fun setPresenter(presenter: RejectContract.RejectPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_reject)
        CommitRejectPresenter(DataSourceImp.getInstance(), this)
        bindBackButton()
        initViews()
        // Must follow initViews, because goodsBean is only read from the intent extras there.
        presenter?.loadAddressInfo(goodsBean!!.order_id)
        bindGoodsInfo()
    }

    private fun bindBackButton() {

        val ivBack: ImageView = findViewById(R.id.iv_back)

        ivBack.clickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        val bundle = intent.extras
        if (bundle != null) {
            // Without extras the defaults stay: type "1" and a null goodsBean.
            applyType = bundle.getString("type", "1")
            goodsBean = bundle.getParcelable("goods")
        }

        if (applyType == "1") {
            val tvTitle: TextView = findViewById(R.id.tv_title)
            tvTitle.text = "申请换货"
            val clReason: ConstraintLayout = findViewById(R.id.cl_reason)
            clReason.visibility = View.GONE
        } else {
            val tvTitle: TextView = findViewById(R.id.tv_title)
            tvTitle.text = "申请退货"
            val clReason: ConstraintLayout = findViewById(R.id.cl_reason)
            clReason.visibility = View.VISIBLE
        }

        // The order of this list defines the reason codes sent to the server, since the code is
        // the position plus one.
        reasonList.add("质量问题")
        reasonList.add("描述不符")
        reasonList.add("少发/漏件")
        reasonList.add("与商家协商一致")
        reasonList.add("包装/商品残破")
        reasonList.add("发票问题")
        reasonList.add("其他")

        val tvChooseReason: TextView = findViewById(R.id.tv_choose_reason)
        tvChooseReason.clickListener {
            showReasonDialog()
        }

        val btnSubmit: TextView = findViewById(R.id.tv_submit)
        btnSubmit.clickListener {
            submitApply()
        }

        val iv1: ImageView = findViewById(R.id.iv_choose1)
        iv1.clickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            // A new pick is allowed before the first upload or once the previous one has finished.
            // This stops a second image from being picked while one is still in flight.
            if (imgList.isEmpty() || imageUploaded) {
                selectedIndex = 0
                openImagePicker(requestCode)
            }
        }

        val iv2: ImageView = findViewById(R.id.iv_choose2)
        iv2.clickListener {
            // Unlike the other two slots, this one ignores taps while the loading view is visible
            // rather than using the fast-click check.
            val loadingView = findViewById<QMUILoadingView>(R.id.view_loading)
            if (loadingView.visibility == View.VISIBLE) {
                return@clickListener
            }
            if (imgList.isEmpty() || imageUploaded) {
                selectedIndex = 1
                openImagePicker(requestCode)
            }
        }

        val iv3 = findViewById<ImageView>(R.id.iv_choose3)
        iv3.clickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            if (imgList.isEmpty() || imageUploaded) {
                selectedIndex = 2
                openImagePicker(requestCode)
            }
        }

        val etReason = findViewById<EditText>(R.id.et_reason)

        // Shows the current length against the 500 limit; for example, 12 typed characters display
        // "12/500", and empty or null text shows "0/500".
        etReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val msg = s as CharSequence?
                if (msg == null || msg.isEmpty()) {
                    val tvNums = findViewById<TextView>(R.id.tv_nums)
                    tvNums.text = "0/500"
                } else {
                    val tvNums = findViewById<TextView>(R.id.tv_nums)
                    tvNums.text = "${msg.length}/500"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun bindGoodsInfo() {
        goodsBean?.run {
            var imgUrl = Glide.with(this@CommitRejectActivity)
            // Server image paths may come relative or already absolute. The base URL is prefixed
            // only when it is missing, and the same rule is applied to uploaded photos in
            // onImageUploaded.
            val finalUrl = if (default_image.startsWith(ConfigUtil.getImgUrl()))
                default_image
            else ConfigUtil.getImgUrl() + default_image
            imgUrl.load(finalUrl).apply(RequestOptions().error(R.drawable.icon_no_img)).into(
                findViewById<ImageView>(
                    R.id.iv_img
                )
            )

            if (is_optimal == 1) {
                // The placeholder "[icon]" is six characters, so the span over 0 to 6 replaces
                // exactly it with the drawable and leaves the space before the name.
                val spanString = SpannableString("[icon] $goods_name")
                val d = getDrawable(R.drawable.a4)
                d?.setBounds(
                    0,
                    0,
                    com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this@CommitRejectActivity, 52),
                    com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this@CommitRejectActivity, 15)
                )
                val image = QMUIAlignMiddleImageSpan(d, -100)
                spanString.setSpan(image, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val tvName: TextView = findViewById(R.id.tv_name)
                tvName.text = spanString
            } else {
                val tvName: TextView = findViewById(R.id.tv_name)
                tvName.text = goods_name
            }

            val tvSku: TextView = findViewById(R.id.tv_sku)
            tvSku.text = standard_desc

            val tvTips: TextView = findViewById(R.id.tv_tips)
            tvTips.text = "限购5件  可预约试衣服务"

            val tvPrice: TextView = findViewById(R.id.tv_price)
            // The currency sign is written as a Unicode escape in front of the raw price.
            tvPrice.text = "\u00a5${goods_price}"

            val tvNum: TextView = findViewById(R.id.tv_num)
            tvNum.text = "x${total_num}"

            val bottomLine: View = findViewById(R.id.bottom_line)
            bottomLine.visibility = View.GONE
        }
    }

    private fun showReasonDialog() {
        WheelDialogUtil.getInstance()!!.onCreateWheelDialog(this@CommitRejectActivity, reasonList)
        WheelDialogUtil.getInstance()!!.setMDialogListener(object : WheelDialogUtil.DialogListener {
            override fun onCancel() {
                WheelDialogUtil.getInstance()!!.cancelDialog()
            }

            override fun onConfirm(position: Int) {
                val tvReason: TextView = findViewById(R.id.tv_choose_reason)
                tvReason.text = reasonList[position]

                // Picking the third entry, position 2, stores "3".
                reasonCode = "${position + 1}"

                WheelDialogUtil.getInstance()!!.cancelDialog()
            }
        })
    }

    /**
     * The checks run in this order and stop at the first failure with a toast: an uploaded image,
     * a reason for type "2", the description, the contact name, and then the phone.
     */
    private fun submitApply() {
        if (imageUploaded && imgList.isNotEmpty()) {
            if (applyType == "2") {
                if (reasonCode.isEmpty()) {
                    ToastUtils.showShort("请选择退货原因")
                    return
                }
            }

            val strDesc = findViewById<EditText>(R.id.et_reason).text.toString()
            if (strDesc.isEmpty()) {
                ToastUtils.showShort("请输入问题描述")
                return
            }

            val strName = findViewById<EditText>(R.id.et_name).text.toString()
            if (strName.isEmpty()) {
                ToastUtils.showShort("请输入联系人")
                return
            }

            val strPhone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (strPhone.isEmpty()) {
                ToastUtils.showShort("请输入联系电话")
                return
            }

            // An empty list is sent as an empty string. Otherwise Gson turns it into a JSON array
            // string such as ["a.jpg","b.jpg"].
            var finalImgList = ""
            if (imgList.isNotEmpty()) {
                finalImgList = Gson().toJson(imgList)
            }

            presenter?.commitReject(
                goodsBean!!.id,
                goodsBean!!.order_id,
                reasonCode,
                finalImgList,
                findViewById<EditText>(R.id.et_name).text.toString(),
                findViewById<EditText>(R.id.et_phone).text.toString(),
                findViewById<EditText>(R.id.et_reason).text.toString(),
                applyType
            )
        } else {
            ToastUtils.showShort("请上传图片")
        }

    }

    /**
     * The builder is handed to the selector together with requestCode, and the chosen paths come
     * back under the "result" extra in onActivityResult.
     */
    private fun openImagePicker(requestCode: Int) {
        val builder = com.yuyh.library.imgsel.config.ISListConfig.Builder()
            .statusBarColor(
                ContextCompat.getColor(
                    this@CommitRejectActivity,
                    R.color.colorBlack
                )
            )
            .multiSelect(false)
            .maxNum(1)
            .backResId(R.drawable.icon_fh)
            .title("上传图片")
            .titleColor(
                ContextCompat.getColor(
                    this@CommitRejectActivity,
                    R.color.colorText
                )
            )
            .titleBgColor(
                ContextCompat.getColor(
                    this@CommitRejectActivity,
                    R.color.colorPrimaryDark
                )
            )
            .needCrop(false)
            .cropSize(1, 1, 400, 400)
            .build()
        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this@CommitRejectActivity, builder, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // Cleared before compression starts, so both the pickers and submission stay blocked
            // until onImageUploaded or onNetworkError sets it again.
            imageUploaded = false
            val pathList = data.getStringArrayListExtra("result")
            // Each path that passes the check starts its own thread, and every resulting upload
            // uses the same selectedIndex.
            for (i in pathList.indices) {
                LogUtils.a("path", pathList[i])
                if (FileUtils.isFileExists(pathList[i])) {
                    val newIndex = i
                    // Decode and compress off the UI thread, then upload from the UI thread
                    Thread {
                        val opts = BitmapFactory.Options()
                        // 设置为false解析Bitmap对象加入到内存中
                        opts.inJustDecodeBounds = false
                        opts.inPurgeable = true
                        opts.inInputShareable = true

                        var bitmap = BitmapFactory.decodeFile(pathList[newIndex], opts)

                        val file = ImageUtils.compressImage(bitmap)

                        if (file != null && FileUtils.isFileExists(file.absolutePath)) {
                            runOnUiThread {
                                bitmap = null
                                // selectedIndex is read at this moment on the UI thread and goes
                                // to the presenter, which hands it back to onImageUploaded with
                                // the stored name.
                                presenter!!.uploadImage(file.absolutePath, selectedIndex)
                            }
                        } else {
                            runOnUiThread {
                                imageUploaded = true
                                ToastUtils.showShort("图片处理失败，请重新选择")
                            }
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Resets the flag so the user can pick again or submit after a failed request.
     */
    override fun onNetworkError() {
        imageUploaded = true
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    /**
     * The screen is finished after opening the success screen, so going back from there skips this
     * form.
     */
    override fun onSubmitSuccess() {
        startActivity(CommitRejectSuccessActivity::class.java)
        finish()
    }

    /**
     * An index beyond the list end is appended, so slots fill without gaps. For example, with one
     * photo stored, a result for slot 2 is added at index 1 and shown in the second slot. An index
     * inside the list replaces that entry.
     */
    override fun onImageUploaded(bean: ImageBean, index: Int) {
        var realIndex = index
        if (index >= imgList.size) {
            imgList.add(bean.logo_name)
            realIndex = imgList.size - 1
        } else {
            imgList[index] = bean.logo_name
        }

        imageUploaded = true
        // The second slot appears after the first photo is stored, and the third after the second,
        // so slots are revealed one at a time.
        if (imgList.size > 0) {
            val ivSecond = findViewById<ImageView>(R.id.iv_choose2)
            ivSecond.visibility = View.VISIBLE
        }

        if (imgList.size > 1) {
            val ivThird = findViewById<ImageView>(R.id.iv_choose3)
            ivThird.visibility = View.VISIBLE
        }

        // Only the slot that received this result is redrawn, using the same base-URL prefix rule
        // as the goods image.
        when (realIndex) {
            0 -> {
                Glide.with(this@CommitRejectActivity).load(
                    if (imgList[0].startsWith(ConfigUtil.getImgUrl())) imgList[0] else ConfigUtil.getImgUrl() + imgList[0]
                ).apply(
                    RequestOptions()
                )
                    .into(findViewById<ImageView>(R.id.iv_choose1))
            }
            1 -> {
                Glide.with(this@CommitRejectActivity).load(
                    if (imgList[1].startsWith(ConfigUtil.getImgUrl())) imgList[1] else ConfigUtil.getImgUrl() + imgList[1]
                ).apply(
                    RequestOptions()
                )
                    .into(findViewById<ImageView>(R.id.iv_choose2))
            }
            2 -> {
                Glide.with(this@CommitRejectActivity).load(
                    if (imgList[2].startsWith(ConfigUtil.getImgUrl())) imgList[2] else ConfigUtil.getImgUrl() + imgList[2]
                ).apply(
                    RequestOptions()
                )
                    .into(findViewById<ImageView>(R.id.iv_choose3))
            }
        }
    }

    /**
     * The name and phone come from the order's address and are disabled, so submitApply reads
     * these prefilled values.
     */
    override fun showAddress(bean: OrderAddressInfoBean) {
        val etName = findViewById<EditText>(R.id.et_name)
        etName.setText(bean.address_info.receiver_name)
        etName.isEnabled = false

        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.setText(bean.address_info.receiver_mobile)
        etPhone.isEnabled = false
    }

}
