/*
 * Shows the user's profile and lets them change avatar, sex and birthday here, while nickname,
 * introduction and address are edited in separate activities. The presenter is built in onCreate
 * with this view, and the presenter field stays null until setPresenter is called. onResume
 * reloads the detail each time, so edits made in child activities show up on return. Single-field
 * edits go out through presenter.updateUser with a key and come back through updateUserField with
 * the same key. The avatar takes a longer path: picker, then onActivityResult, background decode
 * and compress, uploadAvatar, onAvatarUploaded, and finally updateUser under AVATAR_KEY.
 */
package com.fenvitia.BeanLife.view.my.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.ImageUtils
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.WheelDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.EditUserDetailBean
import com.fenvitia.BeanLife.data.bean.ImageBean
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.personal.address.AddressActivity
import com.fenvitia.BeanLife.view.my.personal.indroduce.IntroduceActivity
import com.fenvitia.BeanLife.view.my.personal.nickname.NicknameActivity
import kotlinx.android.synthetic.main.activity_personal.*
import java.util.Calendar
import java.util.Date

class PersonalActivity : BaseActivity(), PersonalContract.View {
    private var presenter: PersonalContract.Presenter? = null
    private var datePicker: TimePickerView? = null
    /**
     * Matches the image picker launched in showImagePicker to its result in onActivityResult.
     */
    private val imageRequestCode = 1122

    // Cached values for child activities
    private var nickname = ""
    /**
     * Both start empty and only showUserDetail fills them, so a tap before the first load passes
     * empty strings.
     */
    private var introduce = ""

    /**
     * These keys are sent to presenter.updateUser and echoed back to updateUserField to choose
     * which view to refresh.
     */
    companion object {
        private const val AVATAR_KEY = "avatar"
        private const val SEX_KEY = "sex"
        private const val BIRTHDAY_KEY = "birthday"
    }

    override fun setPresenter(presenter: PersonalContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        PersonalPresenter(DataSourceImp.getInstance(), this)
        initTitleBar()
        initClickListeners()
        // Built eagerly here; the birthday click rebuilds it if datePicker is still null.
        initDatePicker()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes saved by the nickname, introduce or address activities
        // are shown on return.
        presenter!!.loadUserDetail()
    }

    private fun initTitleBar() {
        tv_title.text = "个人资料"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initClickListeners() {
        ll_head.clickListener { showImagePicker(imageRequestCode) }
        ll_nickname.clickListener {
            val bundle = Bundle()
            bundle.putString("nickname", nickname)
            startActivity(NicknameActivity::class.java, bundle)
        }
        ll_sex.clickListener { showSexPicker() }
        ll_birthday.clickListener {
            if (datePicker == null) initDatePicker()
            datePicker?.show()
        }
        ll_introduce.clickListener {
            val bundle = Bundle()
            bundle.putString("introduce", introduce)
            startActivity(IntroduceActivity::class.java, bundle)
        }
        ll_address.clickListener { startActivity(AddressActivity::class.java) }
    }

    private fun initDatePicker() {
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so set(1900, 0, 1) is 1 January 1900; endDate keeps the
        // current moment.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()

        datePicker = TimePickerBuilder(this, object : OnTimeSelectListener {
            // A null date is ignored; otherwise the date is converted with
            // TimeUtils.getTimesMorning and sent under BIRTHDAY_KEY.
            override fun onTimeSelect(date: Date?, v: View?) {
                date?.let {
                    presenter?.updateUser(BIRTHDAY_KEY, TimeUtils.getTimesMorning(it))
                }
            }
        })
            .setTimeSelectChangeListener(TimeSelectListener())
            .addOnCancelClickListener(NoOpClickListener())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(15)
            .setSubCalSize(14)
            .setTitleSize(15)
            .setTitleText("选择日期")
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setLineSpacingMultiplier(3f)
            .setTitleColor(ContextCompat.getColor(this, R.color.colorText))
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorText))
            .setCancelColor(ContextCompat.getColor(this, R.color.colorText))
            .setTitleBgColor(ContextCompat.getColor(this, R.color.colorBackground))
            .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(false)
            .setDate(endDate)
            .setItemVisibleCount(5)
            .setRangDate(startDate, endDate)
            .build()

        // Set dialog animation
        val dialog = datePicker!!.getDialog()
        // Positions the view returned by datePicker.getDialogContainerLayout() at the bottom, full width with zero side
        // margins, but only when getDialog() returned a non-null dialog.
        dialog?.let {
            val params = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            datePicker!!.getDialogContainerLayout().layoutParams = params

            val window = it.window
            window?.let { w ->
                w.setWindowAnimations(R.style.picker_view_slide_anim)
                w.setGravity(Gravity.BOTTOM)
                w.setDimAmount(0.1f)
            }
        }

        // Set option height to 60%
        val layoutBottom = datePicker!!.getDialogContainerLayout().getChildAt(0) as LinearLayout
        // The cast assumes the first child's layout params are FrameLayout.LayoutParams; any other
        // type throws ClassCastException.
        val lp = layoutBottom.layoutParams as android.widget.FrameLayout.LayoutParams
        // The value is 60% of ScreenUtils.getScreenHeight(), truncated; for example, 1920 becomes 1152.
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        layoutBottom.layoutParams = lp
    }

    private fun showSexPicker() {
        val items = ArrayList<String>()
        items.add("男")
        items.add("女")

        // Both the dialog and its listener go through the same instance returned by getInstance.
        WheelDialogUtil.getInstance()!!.onCreateWheelDialog(this, items)
        WheelDialogUtil.getInstance()!!.setMDialogListener(object : WheelDialogUtil.DialogListener {
            override fun onCancel() {
                WheelDialogUtil.getInstance()!!.cancelDialog()
            }

            override fun onConfirm(position: Int) {
                val sex = position + 1 // Male(1) Female(2)
                // Position 0 sends "1" and position 1 sends "2", the same codes that
                // showUserDetail maps back to labels.
                presenter?.updateUser(SEX_KEY, sex.toString())
                WheelDialogUtil.getInstance()!!.cancelDialog()
            }
        })
    }

    private fun showImagePicker(requestCode: Int) {
        val config = com.yuyh.library.imgsel.config.ISListConfig.Builder()
                .statusBarColor(ContextCompat.getColor(this, R.color.colorBlack))
                .multiSelect(false)
                .backResId(R.drawable.icon_fh)
                .title("上传头像")
                .titleColor(ContextCompat.getColor(this, R.color.colorText))
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .needCrop(false)
                .cropSize(1, 1, 400, 400)
                .build()
        // Passing requestCode means the chosen paths come back to onActivityResult under
        // imageRequestCode.
        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from other requests, cancelled picks and results that carry no intent.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The "result" extra holds the chosen file paths, and each one is handled on its own.
            val paths = data.getStringArrayListExtra("result")
            for (path in paths) {
                LogUtils.a("path", path)
                if (FileUtils.isFileExists(path)) {
                    // Decoding, rotating and compressing run on a new thread per path, which keeps
                    // this work off the UI thread.
                    Thread {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = false
                        options.inPurgeable = true
                        options.inInputShareable = true
                        // The decoded bitmap is rotated by the degree read from the file before it
                        // is compressed.
                        val degree = ImageUtils.getBitmapDegree(path)
                        LogUtils.a("degree", degree)
                        var bitmap: Bitmap? = ImageUtils.rotateBitmap(BitmapFactory.decodeFile(path, options), degree)
                        val compressedBitmap = ImageUtils.compressImage(bitmap)

                        // A null compression result ends the work silently; otherwise the
                        // compressed file's absolute path is what gets uploaded.
                        compressedBitmap?.let { bmp ->
                            if (FileUtils.isFileExists(bmp.absolutePath)) {
                                // Hops back to the UI thread before calling the presenter.
                                runOnUiThread {
                                    val imgUrl = bmp.absolutePath
                                    LogUtils.a("Url", imgUrl)
                                    bitmap = null
                                    presenter!!.uploadAvatar(imgUrl)
                                }
                            }
                        }
                    }.start()
                }
            }
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showUserDetail(bean: UserDetailBean) {
        // Keeps the session store in step with the detail just loaded.
        UserSessionStore.getInstance().updateUserDetail(bean.user)

        // Avatars already starting with ConfigUtil.imgUrl are used as they are; otherwise the
        // prefix is added, so "a.png" becomes ConfigUtil.imgUrl + "a.png".
        Glide.with(this)
                .load(if (bean.user!!.avatar.startsWith(ConfigUtil.imgUrl)) bean.user!!.avatar else ConfigUtil.imgUrl + bean.user!!.avatar)
                .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                .into(iv_head)

        tv_nickname.text = bean.user!!.name

        // Maps "1" and "2" to their labels; any other value shows blank.
        val sex = when (bean.user!!.sex) {
            "1" -> "男"
            "2" -> "女"
            else -> ""
        }
        tv_sex.text = sex

        tv_birthday.text = TimeUtils.getStrTime(bean.user!!.birthday)

        // Cache values for child activities
        nickname = bean.user!!.name
        // These are later handed to the child activities under the bundle keys "nickname" and
        // "introduce".
        introduce = bean.user!!.desc
    }

    /**
     * Refreshes only the field named by key; any other key leaves the screen unchanged, and
     * nickname and introduction are refreshed by the reload in onResume instead.
     */
    override fun updateUserField(bean: EditUserDetailBean, key: String) {
        when (key) {
            AVATAR_KEY -> {
                Glide.with(this)
                        .load(if (bean.user!!.avatar.startsWith(ConfigUtil.imgUrl)) bean.user!!.avatar else ConfigUtil.imgUrl + bean.user!!.avatar)
                        .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                        .into(iv_head)
            }
            SEX_KEY -> {
                val sex = when (bean.user!!.sex) {
                    "1" -> "男"
                    "2" -> "女"
                    else -> ""
                }
                tv_sex.text = sex
            }
            BIRTHDAY_KEY -> {
                tv_birthday.text = TimeUtils.getStrTime(bean.user!!.birthday)
            }
        }
    }

    /**
     * The upload returns logo_name, which is then saved as the avatar field; the reply reaches
     * updateUserField under AVATAR_KEY.
     */
    override fun onAvatarUploaded(bean: ImageBean) {
        presenter!!.updateUser(AVATAR_KEY, bean.logo_name)
    }
}
