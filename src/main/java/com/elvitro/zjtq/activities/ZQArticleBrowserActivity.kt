/*
 * Loads a URL from the launch intent into a ProgressWebView under a title bar with a back icon.
 * The companion start helpers build the url, title, showTitleBar and isShowAd extras that onCreate
 * reads. A caller-supplied title is shown as fixed text. Without one, the title view is handed to
 * the web view through setTvTitle.
 */
package com.elvitro.zjtq.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.TextView
import com.elvitro.zjtq.R
import com.elvitro.zjtq.view.ProgressWebView
import app.util.StatusBarUtil

class ZQArticleBrowserActivity : ZQBaseActivity() {

  private var title: String? = null
  private var showAd: Boolean = false
    private var titleView: TextView? = null
    private var container: FrameLayout? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_browser_local)
    StatusBarUtil.setStatusBarDarkFont(this, true)

    val webView = findViewById<View>(R.id.webView) as ProgressWebView

    findViewById<View>(R.id.iv_back).setOnClickListener {
      finish()
    }

        this.titleView = findViewById<View>(R.id.tv_title) as TextView
        this.container = findViewById<View>(R.id.container) as FrameLayout
        title = intent.getStringExtra("title")
        // A missing title becomes empty text, and the title view goes to
        // ProgressWebView.setTvTitle. An explicit title, even an empty one, is kept as given and
        // setTvTitle is not called.
        if (title == null) {
            title = ""
            webView.setTvTitle(titleView)
        }
        titleView!!.text = title
        // The bar stays visible unless a caller passes showTitleBar = false, which only the
        // four-argument start helper can do. Hiding goes through the title's parent view.
        if (!intent.getBooleanExtra("showTitleBar", true)) {
            (titleView!!.parent as View).visibility = View.GONE
        }

    // 基础WebView设置
    val settings: WebSettings = webView.webView.settings
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

    // 根据页面标题调整缩放
    if (title == "隐私政策" || title == "用户协议") {
      // Only these two exact titles get 250 percent text scaling. Every other title keeps the
      // WebView's default text size.
      settings.textZoom = 250
    }

    // 从Intent获取URL
    val url = intent.getStringExtra("url")
    showAd = intent.getBooleanExtra("isShowAd", false)

    // 加载URL
    webView.loadUrl(url)

    showAd = false
  }

  override fun onDestroy() {
    super.onDestroy()
  }

    companion object {

        @JvmStatic
        fun start(context: Context, url: String?, title: String?) {
            Intent(context, ZQArticleBrowserActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            }.also { context.startActivity(it) }
        }

        /**
         * Same as the two-argument helper but also sends showTitleBar. The other helpers leave
         * that extra out, which onCreate reads as true.
         */
        @JvmStatic
        fun start(context: Context, url: String?, title: String?, showTitleBar: Boolean) {
            Intent(context, ZQArticleBrowserActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("showTitleBar", showTitleBar)
            }.also { context.startActivity(it) }
        }

        @JvmStatic
        fun startWithAd(
            context: Context,
            url: String?,
            title: String?,
            isShowAd: Boolean
        ) {
            Intent(context, ZQArticleBrowserActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("isShowAd", isShowAd)
            }.also { context.startActivity(it) }
        }
    }
}
