/*
 * Collects a review for one ordered item (three scores, text and up to nine uploaded images) and
 * hands it to the presenter. The presenter field is filled only through setPresenter, because the
 * CommentPresenter built in onCreate is not stored here. Each picked file is decoded and
 * compressed on its own thread and then uploaded through the presenter. Each upload result appends
 * the returned name to imagePaths, which the grid adapter mirrors plus one add cell. submitComment
 * validates the input before sending, and onCommentSuccess closes the screen.
 */
package com.fenvitia.BeanLife.view.my.order.comment.comment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.ImageUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.ImageBean
import kotlinx.android.synthetic.main.activity_goods_comment_add.*

class GoodsCommentActivity : BaseActivity(), CommentContract.CommentView {

    // This is the only place the presenter field is set; until then submitComment does nothing and
    // uploadImage throws.
    override fun setPresenter(presenter: CommentContract.CommentPresenter?) {
        this.presenter = presenter
    }

    private var adapter: GoodsCommentImgAdapter? = null
    /**
     * 图片路径集合
     */
    private val imagePaths = arrayListOf<String>()
    // Passed to the image selector and matched in onActivityResult; results with any other code
    // are ignored.
    private val imageRequestCode: Int = 1122
    //待评论的信息id
    private var orderGoodsId = ""
    // May hold a full URL or a path relative to ConfigUtil.imgUrl; initContent handles both.
    private var defaultImage = ""
    // Reset when a selection returns and set to true after each upload result.
    private var imageAdded=false
    private var presenter: CommentContract.CommentPresenter? = null
    // setContentView must come before initTitleBar and initContent, since both touch views from
    // the layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_comment_add)
        CommentPresenter(DataSourceImp.getInstance(), this)
        initTitleBar()
        initContent()
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        tv_title.text = "评价"
        iv_back.clickListener {
            onBackPressed()
        }

        bt_right.text = "发布"
        bt_right.visibility=View.VISIBLE
        bt_right.clickListener {
            submitComment()
        }
    }

    /**
     * 初始化订单信息
     */
    private fun initContent() {
        // With no extras both fields keep their empty initial values.
        intent.extras?.run {
            orderGoodsId = getString("order_goods_id", "")
            defaultImage = getString("default_image", "")
        }
        // Three columns, so the nine-cell maximum fills a 3x3 grid.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = GoodsCommentImgAdapter(this)
        adapter!!.setShowDataNull(false)
        recyclerView.setLoadMoreEnable(false)
        recyclerView.setAdapter(adapter)
        adapter!!.setListener(object : GoodsCommentImgAdapter.OnImageActionListener {
            override fun onItemClick(position: Int) {
                // The adapter puts one add cell after the images, so a position equal to
                // imagePaths.size is that cell. For example, with two images, position 2 opens the
                // selector and positions 0 or 1 delete.
                if (position == imagePaths.size) {
                    //点击添加图片
                    if (position < 9) {
                        openImageSelector(imageRequestCode)
                    }
                } else {
                    //点击删除
                    imagePaths.removeAt(position)
                    // The same list instance is handed back after removal, then the recycler view
                    // redraws.
                    adapter!!.setDatas(imagePaths)
                    recyclerView.notifyDataSetChanged()
                }
            }
        })

        // The base URL is prefixed only when missing: "a.jpg" becomes imgUrl + "a.jpg", while a
        // value already starting with imgUrl is used as is.
        Glide.with(this).load(
                if (defaultImage.startsWith(ConfigUtil.imgUrl)) defaultImage else ConfigUtil.imgUrl + defaultImage).apply(RequestOptions().error(R.drawable.icon_no_img)).into(iv_img)
        // Scores start hidden and become selectable; submitComment rejects any still at zero or
        // below.
        sv_score1.hiddenScore()
        sv_score2.hiddenScore()
        sv_score3.hiddenScore()
        sv_score1.canClick = true
        sv_score2.canClick = true
        sv_score3.canClick = true
    }

    /**
     * 发表评论
     */
    private fun submitComment(){
        // Checks run in the order goods, logistics, service, then text, and stop at the first
        // failure, so only one message shows.
        val score1 = sv_score1
        if(score1.score<=0){
            ToastUtils.showShort("请选择商品评分")
            return
        }
        val score2 = sv_score2
        if(score2.score<=0){
            ToastUtils.showShort("请选择物流评分")
            return
        }
        val score3 = sv_score3
        if(score3.score<=0){
            ToastUtils.showShort("请选择服务评分")
            return
        }
        val tvComment = et_comment
        val content = tvComment.text.toString()
        if(content.isEmpty()){
            ToastUtils.showShort("请输入评价内容")
            return
        }
        // Uploaded names go out as a JSON array string, e.g. ["a.jpg","b.jpg"], or as an empty
        // string when there are none.
        val imgList= if (imagePaths.isNotEmpty()) Gson().toJson(imagePaths) else ""
        LogUtils.a("reqCommentGoods",orderGoodsId+"  "+content+"  "+imgList+"  "+score2.score+"  "+score3.score+"  "+score1.score)
        // Arguments follow the contract's order, with score2 and score3 before score1.
        presenter?.submitComment(orderGoodsId,content,imgList,
                score2.score.toString(),score3.score.toString(),score1.score.toString()
                )

    }

    /**
     * 打开图片选择器
     */
    private fun openImageSelector(requestCode:Int){

        val config = com.yuyh.library.imgsel.config.ISListConfig.Builder().statusBarColor(ContextCompat.getColor(this, R.color.colorBlack)).multiSelect(false)

                .maxNum(1)
                .backResId(R.drawable.icon_fh).title("上传图片").titleColor(ContextCompat.getColor(this, R.color.colorText)).titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .needCrop(false).cropSize(1, 1, 400, 400)
                .build()
        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with non-null data for imageRequestCode is handled; anything else stops
        // after super.
        when(requestCode){
            imageRequestCode -> when(resultCode){
                Activity.RESULT_OK -> if (data != null) {
                    imageAdded=false
                    // Selected file paths arrive under the "result" extra.
                    val paths = data.getStringArrayListExtra("result")
                    val n = paths.size
                    for( i in 0 until n){
                        LogUtils.a("path",paths[i])
                        if (FileUtils.isFileExists(paths[i])) {
                            // Decoding and compression run off the UI thread, one thread per file;
                            // only the upload call is posted back.
                            Thread(Runnable {
                                val options = BitmapFactory.Options()
                                options.inJustDecodeBounds = false
                                options.inPurgeable = true
                                options.inInputShareable = true
                                var bitmap: Bitmap? = BitmapFactory.decodeFile(paths[i], options)
                                val f = ImageUtils.compressImage(bitmap)
                                // If compression yields no file or the check fails, nothing
                                // happens for that image.
                                if (f != null && FileUtils.isFileExists(f.absolutePath)) {
                                    runOnUiThread {
                                        bitmap = null
                                        val newPath = f.absolutePath
                                        val index = i
                                        // Threads can finish in any order, so uploads need not
                                        // follow selection order; i is passed as the index.
                                        presenter!!.uploadImage(newPath,index)
                                    }
                                }
                            }).start()
                        }
                    }

                }
            }
        }
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(view_loading, show)
    }

    override fun onCommentSuccess() {
        ToastUtils.showShort("评论成功")
        finish()
    }

    // Stores the server-side name rather than the local path, so submitComment sends what was
    // uploaded.
    override fun onImageUploaded(bean: ImageBean,index: Int) {
        imagePaths.add(bean.logo_name)
        adapter!!.setDatas(imagePaths)
        recyclerView.notifyDataSetChanged()
        imageAdded=true
    }

}
