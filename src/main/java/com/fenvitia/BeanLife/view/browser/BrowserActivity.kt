/*
 * Shows either a link or an HTML string in a WebView. The title comes from the extras or, when
 * none is given, from the loaded page.
 */
package com.fenvitia.BeanLife.view.browser

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import kotlinx.android.synthetic.main.activity_browser.*

/**
 * 网页：打开 extras 中 "links" 给出的链接（不是链接时按 html 内容显示），标题取 "title"，没有则取网页标题
 */
class BrowserActivity : BaseActivity() {

    companion object {
        const val key = "links"
        const val titleKey = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        iv_back.clickListener { finish() }

        val title = intent.getStringExtra(titleKey)
        tv_title.text = title ?: ""
        // JavaScript is enabled, and a plain WebViewClient is set so that pages, and links tapped
        // in them, open inside this WebView.
        web_view.settings.javaScriptEnabled = true
        web_view.webViewClient = WebViewClient()
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                // title is the extra read once above; the page title is used only when that extra
                // was null or empty.
                if (title.isNullOrEmpty()) tv_title.text = pageTitle ?: ""
            }
        }
        val links = intent.getStringExtra(key) ?: ""
        // Any value starting with http, https included, loads as a URL. Anything else, an empty
        // string too, is shown as HTML with no base URL.
        if (links.startsWith("http")) {
            web_view.loadUrl(links)
        } else {
            web_view.loadDataWithBaseURL(null, links, "text/html", "utf-8", null)
        }
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }
}
