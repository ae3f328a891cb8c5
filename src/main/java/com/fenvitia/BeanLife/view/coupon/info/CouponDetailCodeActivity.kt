/*
 * Shows the redemption code of one coupon, which arrives as a serializable extra. The screen
 * displays the store name and logo, the code as text, and QR and barcode images of the code. The
 * two images are encoded off the main thread by AsyncTasks started in initViews. Each task holds
 * the activity, and in onPostExecute on the main thread it sets the bitmap on its image view if
 * encoding returned one. The text and both images all come from the same coupon_code field.
 */
package com.fenvitia.BeanLife.view.coupon.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.CouponDetailInfoBean
import kotlinx.android.synthetic.main.activity_coupon_detail_code.*

class CouponDetailCodeActivity : BaseActivity(){

    companion object{
        fun start(context: Context,bean: CouponDetailInfoBean?){
            context.startActivity(Intent(context,CouponDetailCodeActivity::class.java).apply {
                // CouponDetailInfoBean must be Serializable, because initViews reads it back with
                // getSerializableExtra and casts it.
                putExtra("coupon_info",bean)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail_code)
        initViews()
    }

    @SuppressLint("StaticFieldLeak")
    private fun initViews(){
        tv_title.text = "核销码"
        iv_back.clickListener{
            onBackPressed()
        }
        val bean = intent.getSerializableExtra("coupon_info") as CouponDetailInfoBean
        tv_name_store.text = bean.store_name
        // Only the displayed text drops the prefix: "coupon_write_off_code=A1B2" shows as A1B2,
        // while both images encode the full string.
        if(bean.coupon_code.startsWith("coupon_write_off_code=")){
            tv_coupon_code.text = bean.coupon_code.split("coupon_write_off_code=")[1]
        }else{
            tv_coupon_code.text = bean.coupon_code
        }
        GlideImageLoader.loadImage(this,bean.store_logo,iv_image_store)
        // Encoding starts only for a non-blank code; otherwise both image views are left without a
        // bitmap.
        bean.coupon_code?.let {
            if(it.isNotBlank()){
                CouponDetailCodeQrTask(bean,this).execute()
                CouponDetailCodeBarTask(bean,this).execute()
            }
        }
    }

    // Runs one encode per execute() call; the result reaches the activity only through
    // onPostExecute.
    class CouponDetailCodeQrTask(private val bean: CouponDetailInfoBean,private val activity: CouponDetailCodeActivity) : AsyncTask<Void,Void,Bitmap>(){

        override fun doInBackground(vararg params: Void?): Bitmap {
            return encodeQrCode(params)
        }

        override fun onPostExecute(result: Bitmap?) {
            showQrCode(result)
        }

        private fun encodeQrCode(params: Array<out Void?>): Bitmap {
            // The QR side is 150 dp converted to pixels for the screen density, for example 450 px
            // at density 3, drawn in opaque black.
            return QRCodeEncoder.syncEncodeQRCode(bean.coupon_code, BGAQRCodeUtil.dp2px(activity, 150f),Color.parseColor("#ff000000"))
        }

        private fun showQrCode(bitmap: Bitmap?) {
            bitmap?.let {
                activity.iv_qrcode.setImageBitmap(bitmap)
            }
        }

    }

    class CouponDetailCodeBarTask(private val bean: CouponDetailInfoBean,private val activity: CouponDetailCodeActivity) : AsyncTask<Void,Void,Bitmap>(){

        override fun doInBackground(vararg params: Void?): Bitmap {
            return encodeBarcode(params)
        }

        override fun onPostExecute(result: Bitmap?) {
            showBarcode(result)
        }

        private fun encodeBarcode(params: Array<out Void?>): Bitmap {
            // The barcode is 267 by 60 dp converted to pixels, so the same code is drawn wider and
            // flatter than the QR image.
            return QRCodeEncoder.syncEncodeBarcode(bean.coupon_code, BGAQRCodeUtil.dp2px(activity, 267f),BGAQRCodeUtil.dp2px(activity, 60f),Color.parseColor("#ff000000"))
        }

        private fun showBarcode(bitmap: Bitmap?) {
            bitmap?.let {
                activity.iv_code.setImageBitmap(bitmap)
            }
        }
    }
}
