/*
 * Runs an in-store search screen made of a search field, a panel of hot words loaded for the
 * store, and a ShopHomeGoodsFragment that lists the matching goods. onCreate builds a
 * StoreSearchPresenter, which hands itself back through setPresenter; setupViews then asks it for
 * hot data and adds the fragment. Hot data lands in showHotData, which fills the hint and the word
 * panel. Typed searches go to the presenter's searchInStore, and its answer in
 * onSearchInStoreResult either filters the fragment by keyword or opens a goods detail page. Every
 * request reads the store id from StoreDetailPageActivity.storeId, so that must be set before this
 * screen opens.
 */
package com.fenvitia.BeanLife.view.shop.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.FlowLayout
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.store.SearchInStoreBean
import com.fenvitia.BeanLife.data.bean.store.SearchStoreHotBean
import com.fenvitia.BeanLife.view.shop.home.goods.ShopHomeGoodsFragment
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class StoreSearchActivity : BaseActivity(), StoreSearchContract.View {

    /**
     * Stays null until the presenter's constructor calls setPresenter; every use goes through ?.,
     * so a missing presenter silently skips the request.
     */
    private var presenter: StoreSearchContract.Presenter? = null
    private var goodsFragment: ShopHomeGoodsFragment? = null
    /**
     * Last hot-data response, kept so that an empty query can fall back to its hint name; null
     * until showHotData runs, and reset to null if that call passes null.
     */
    private var hotData: SearchStoreHotBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_search)
        // the presenter registers itself through setPresenter
        StoreSearchPresenter(DataSourceImp.getInstance() as BeanApi, this)

        SoftKeyboardUtil.showSoftKeyboard(findViewById<EditText>(R.id.edit_search), this)
        // The presenter is built on the line above, so it is already set when setupViews calls
        // loadHotData.
        setupViews()
    }

    private fun setupViews() {
        findViewById<EditText>(R.id.edit_search).isFocusable = true
        findViewById<EditText>(R.id.edit_search).isFocusableInTouchMode = true
        presenter?.loadHotData(StoreDetailPageActivity.storeId)

        goodsFragment = supportFragmentManager.findFragmentById(R.id.fr_content) as? ShopHomeGoodsFragment
        if (goodsFragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            goodsFragment = ShopHomeGoodsFragment()
            val bundle = Bundle()
            bundle.putInt("type", 2)
            // The fragment starts with an empty search string; the keyword arrives later through
            // searchGoods.
            bundle.putString("searchContent", "")
            goodsFragment?.arguments = bundle
            // goodsFragment was assigned a few lines above, so the non-null assertion holds here.
            transaction.add(R.id.fr_content, goodsFragment!!).commit()
        }

        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
            // Passing 0 for both animations closes the screen with no exit transition.
            overridePendingTransition(0, 0)
        }

        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the field holds text; a null sequence
                // leaves its visibility as it was.
                if (s != null) {
                    if (s.isNotEmpty()) {
                        findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<ImageView>(R.id.iv_clear).clickListener {
            // Clearing also brings back the hot panel and the search button that a keyword search
            // hides.
            findViewById<EditText>(R.id.edit_search).setText("")
            findViewById<LinearLayout>(R.id.ll_hot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_goods_search).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.ll_hot).clickListener { }

        findViewById<EditText>(R.id.edit_search).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<EditText>(R.id.edit_search).text.length == 0) {
                    val name = hotData?.hint?.name
                    if (name != null && name.isNotEmpty()) {
                        findViewById<EditText>(R.id.edit_search).setText(name)
                        findViewById<EditText>(R.id.edit_search).setSelection(name.length)
                        presenter?.searchInStore(StoreDetailPageActivity.storeId, name)
                        return@OnEditorActionListener true
                    }

                    ToastUtils.showShort("请输入搜索内容")
                    return@OnEditorActionListener true
                }

                // The field is rewritten with its own text so the cursor can be placed at the end
                // before the query is sent.
                findViewById<EditText>(R.id.edit_search).setText(findViewById<EditText>(R.id.edit_search).text.toString())
                findViewById<EditText>(R.id.edit_search).setSelection(findViewById<EditText>(R.id.edit_search).text.toString().length)
                presenter?.searchInStore(StoreDetailPageActivity.storeId, findViewById<EditText>(R.id.edit_search).text.toString())
            }
            // Other IME actions, and a search on a non-empty field, return false, so the default
            // editor handling still runs.
            false
        })

        findViewById<TextView>(R.id.tv_goods_search).clickListener {
            // Same rules as the keyboard search action, except that a non-empty search also hides
            // the soft keyboard.
            if (findViewById<EditText>(R.id.edit_search).text.length == 0) {
                val name = hotData?.hint?.name
                if (name != null && name.isNotEmpty()) {
                    findViewById<EditText>(R.id.edit_search).setText(name)
                    findViewById<EditText>(R.id.edit_search).setSelection(name.length)
                    presenter?.searchInStore(StoreDetailPageActivity.storeId, name)
                    return@clickListener
                }

                ToastUtils.showShort("请输入搜索内容")
                return@clickListener
            }

            findViewById<EditText>(R.id.edit_search).setText(findViewById<EditText>(R.id.edit_search).text.toString())
            findViewById<EditText>(R.id.edit_search).setSelection(findViewById<EditText>(R.id.edit_search).text.toString().length)
            presenter?.searchInStore(StoreDetailPageActivity.storeId, findViewById<EditText>(R.id.edit_search).text.toString())
            SoftKeyboardUtil.hideSoftKeyboard(this@StoreSearchActivity)
        }
    }

    override fun showHotData(c: SearchStoreHotBean?) {
        hotData = c
        c?.let {
            val hintName = c.hint?.name
            if (hintName != null && hintName.isNotEmpty()) {
                findViewById<EditText>(R.id.edit_search).hint = hintName
            }

            val hotWords = c.hot_words
            if (hotWords != null) {
                // An empty word list hides the "hot" label but keeps the panel; a null list leaves
                // both untouched.
                findViewById<TextView>(R.id.tv_hot).visibility = if (hotWords.isEmpty()) View.GONE else View.VISIBLE
                val mFlowLayout = findViewById<FlowLayout>(R.id.search_content)
                // The gaps are given in dp and converted to pixels: 15dp between words in a row
                // and 10dp between rows.
                mFlowLayout.setHorizontalSpacing(QMUIDisplayHelper.dp2px(this, 15))
                mFlowLayout.setVerticalSpacing(QMUIDisplayHelper.dp2px(this, 10))

                for (item in hotWords) {
                    // Each word gets its own inflated view with no parent; it joins the flow
                    // layout only at the check further down.
                    val searchView = View.inflate(this, R.layout.content_search_hot_with_img, null)
                    val tvSearchName = searchView.findViewById<TextView>(R.id.tv_search_name)
                    val ivImg = searchView.findViewById<ImageView>(R.id.iv_img)
                    item?.let {
                        tvSearchName.text = item.name
                        // An empty icon hides the image, so the entry shows as text only;
                        // otherwise Glide loads the icon into it.
                        if (item.icon.isEmpty()) {
                            ivImg.visibility = View.GONE
                        } else {
                            ivImg.visibility = View.VISIBLE
                            GlideImageLoader.loadImage(this, item.icon, ivImg)
                        }

                        searchView.clickListener {
                            // Type 1 searches the keyword in the fragment directly, without going
                            // through the presenter. Any other type opens a goods detail page with
                            // item.content as the id and closes this screen.
                            if (item.type == 1) {
                                findViewById<EditText>(R.id.edit_search).setText(tvSearchName.text.toString())
                                findViewById<EditText>(R.id.edit_search).setSelection(tvSearchName.text.toString().length)
                                goodsFragment?.searchGoods(tvSearchName.text.toString())
                                findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_goods_search).visibility = View.GONE
                                SoftKeyboardUtil.hideSoftKeyboard(this@StoreSearchActivity)
                            } else {
                                GoodsDetailNewActivity.start(this@StoreSearchActivity, item.content, StoreDetailPageActivity.storeId)
                                finish()
                            }
                        }

                        // Entries whose name and icon are both empty are never added, so their
                        // click handler is never reachable.
                        if (!(item.name.isEmpty() && item.icon.isEmpty())) {
                            findViewById<FlowLayout>(R.id.search_content).addView(searchView)
                        }
                    }
                }
            }
        }
    }

    override fun onSearchInStoreResult(bean: SearchInStoreBean?) {
        // 1: 按关键词搜索店内商品 2: 打开单品详情
        bean?.run {
            // The keyword for type 1 is read from the search field, not from the bean; type 2 uses
            // bean.id. A null bean changes nothing.
            when (bean.type) {
                1 -> {
                    goodsFragment?.searchGoods(findViewById<EditText>(R.id.edit_search).text.toString())
                    findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_goods_search).visibility = View.GONE
                    SoftKeyboardUtil.hideSoftKeyboard(this@StoreSearchActivity)
                }

                2 -> {
                    GoodsDetailNewActivity.start(this@StoreSearchActivity, bean.id.toString(), StoreDetailPageActivity.storeId)
                    finish()
                }

                else -> {}
            }
        }
    }

    override fun setPresenter(presenter: StoreSearchContract.Presenter?) {
        // Called from the presenter's constructor, which is why onCreate discards the constructed
        // instance.
        this.presenter = presenter
    }

    override fun setLoading(isLoading: Boolean) {

    }

    override fun hideLoading() {

    }
}
