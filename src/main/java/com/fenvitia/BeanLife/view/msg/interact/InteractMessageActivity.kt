/*
 * Shows two message lists in one frame and switches between them with two tabs. A tab click calls
 * switchTab, which stores the index in currentTab and calls updateTabStyles. That method restyles
 * both labels, creates the matching fragment the first time it is needed, and passes it to
 * showFragment, which records it as currentFragment. Each fragment is kept in its field and
 * reused, so each one is built once per activity instance. onDestroy runs every fragment created
 * so far through one transaction, and onSaveInstanceState drops the saved fragment state.
 */
package com.fenvitia.BeanLife.view.msg.interact

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.view.msg.interact.fans.FansMessageFragment
import com.fenvitia.BeanLife.view.msg.interact.zan.ZanMessageFragment

/**
 * 互动消息
 */
class InteractMessageActivity : BaseActivity() {
    /**
     * 当前fragment
     */
    private var currentFragment: BaseFragment? = null

    /**
     * 粉丝 fragment
     */
    private var fansFragment:FansMessageFragment? = null
    // 赞 fragment
    private var zanFragment: ZanMessageFragment? = null

    // 当前标记
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initTitleBar and initTabs, because both look up views with
        // findViewById.
        setContentView(R.layout.activity_interact_message)

        // 头部
        initTitleBar()

        // tab
        initTabs()
    }

    /**
     * 头部
     */
    private fun initTitleBar() {
        // The !! makes a layout without tv_title or iv_back fail here with a NullPointerException.
        findViewById<TextView>(R.id.tv_title)!!.text = "互动消息"
        findViewById<ImageView>(R.id.iv_back)!!.clickListener {
            onBackPressed()
        }
    }

    private fun initTabs() {
        // This call is needed because currentTab starts at 0 and switchTab(0) returns early.
        // Without it the fans tab would be neither styled nor shown on first open.
        updateTabStyles()
        // Tab index 0 is fans and 1 is zan. In updateTabStyles any index other than 0 goes down
        // the zan branch.
        findViewById<TextView>(R.id.tv_fans)!!.clickListener {
            switchTab(0)
        }

        findViewById<TextView>(R.id.tv_zan)!!.clickListener {
            switchTab(1)
        }

    }


    /**
     * 切换标记
     */
    fun switchTab(tab: Int) {
        // Tapping the tab that is already shown does nothing. For example, tapping tv_fans while
        // currentTab is 0 starts no new transaction.
        if (currentTab == tab) {
            return
        }

        currentTab = tab
        updateTabStyles()

    }


    /**
     * 更新标签布局并显示对应的 fragment
     */
    fun updateTabStyles() {
        // The selected tab gets white text on a black shape and the other tab gets colorText on a
        // gray shape. The left and right shapes stay tied to their own labels.
        if (currentTab == 0) {
            findViewById<TextView>(R.id.tv_fans)!!.setTextColor(ContextCompat.getColor(this, R.color
                    .colorWhite))
            findViewById<TextView>(R.id.tv_fans)!!.setBackgroundResource(R.drawable
                    .shape_tab_left_black)
            findViewById<TextView>(R.id.tv_zan)!!.setTextColor(ContextCompat.getColor(this, R
                    .color.colorText))
            findViewById<TextView>(R.id.tv_zan)!!.setBackgroundResource(R.drawable
                    .shape_tab_right_gray)

        } else {
            findViewById<TextView>(R.id.tv_fans)!!.setTextColor(ContextCompat.getColor(this, R
                    .color.colorText))
            findViewById<TextView>(R.id.tv_fans)!!.setBackgroundResource(R.drawable
                    .shape_tab_left_gray)
            findViewById<TextView>(R.id.tv_zan)!!.setTextColor(ContextCompat.getColor(this, R
                    .color.colorWhite))
            findViewById<TextView>(R.id.tv_zan)!!.setBackgroundResource(R.drawable
                    .shape_tab_right_black)

        }
        // Each fragment is created lazily and reused on later switches, so its isAdded state
        // decides which branch showFragment takes.
        if (currentTab == 0) {
            if (fansFragment == null) {
                fansFragment = FansMessageFragment()
            }
            showFragment(fansFragment!!)

        } else {
            if (zanFragment == null) {
                zanFragment = ZanMessageFragment()
            }
            showFragment(zanFragment!!)

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy, and it includes only the fragments whose fields are
        // non-null.
        hideFragments()
    }

    /**
     * Prevent activity destroy fragment auto save state
     *
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            // The support FragmentActivity saves its fragments under this key. With it set to
            // null, a recreated activity does not bring back the old fragments, so the new
            // instances made by updateTabStyles are the only ones in the frame.
            outState.putParcelable("android:support:fragments", null)
        }
    }


    /**
     * 加载 fragment
     * 已添加过则隐藏当前的并显示它
     */
    private fun showFragment(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment that has never been added goes into main_frame_layout. One that was added
        // before takes the other branch and is not added a second time.
        if (!fragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }

            transaction.add(R.id.main_frame_layout, fragment).commit()
        } else {
            // currentFragment!! cannot be null here, because a fragment can only be already added
            // if an earlier showFragment call set currentFragment.
            transaction.hide(currentFragment!!).show(fragment).commit()
        }
        // The field is updated only after the transaction is built, so the calls above act on the
        // fragment that was shown before.
        currentFragment = fragment
    }


    /**
     * 销毁时在同一事务中处理所有已创建的 fragment
     */
    private fun hideFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        // Each null check skips a tab that was never opened. For example, if only the fans tab was
        // viewed, zanFragment is null and is left out.
        if (currentFragment != null) {
            transaction.remove(currentFragment!!)
        }
        if (fansFragment != null) {
            transaction.remove(fansFragment!!)
        }
        if (zanFragment != null) {
            transaction.remove(zanFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }

}
