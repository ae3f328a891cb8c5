package com.fenvitia.BeanLife.base

/**
 * A fragment that loads when the user first sees it (onFirstUserVisible) and is told each later time
 * it comes into view (onUserVisible), as pages of a ViewPager are.
 */
abstract class BaseLazyFragment : BaseFragment() {
    private var isFirstVisible = true
    private var isViewReady = false

    abstract fun onFirstUserVisible()

    abstract fun onUserVisible()

    override fun onResume() {
        super.onResume()
        isViewReady = true
        if (userVisibleHint) {
            onVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        isViewReady = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewReady) {
            onVisible()
        }
    }

    private fun onVisible() {
        if (isFirstVisible) {
            isFirstVisible = false
            onFirstUserVisible()
        } else {
            onUserVisible()
        }
    }
}
