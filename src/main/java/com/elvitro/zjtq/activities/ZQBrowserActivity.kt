/*
 * Opens the mUrl extra in a WebView with JavaScript and DOM storage enabled. The title bar shows
 * the wallpaper and the page's own title, and the back key steps through the WebView history
 * before leaving. onCreate sets up the title bar first, then runs normalizeUrl, which may finish
 * the activity, and builds the WebView only if it did not. Downloaded .apk files are saved through
 * PRDownloader into a weather folder on external storage. ApkInstallListener then passes the
 * finished file to installApk, which starts the system package installer.
 */
package com.elvitro.zjtq.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.FileProvider
import com.elvitro.zjtq.R
import java.io.File
import com.downloader.PRDownloader
import com.downloader.Priority
import app.util.LogUtil
import app.util.StatusBarUtil
import util.StorageUtil
import app.util.ToastUtil
import app.util.WeatherUtil
import com.downloader.OnDownloadListener

class ZQBrowserActivity : ZQBaseActivity() {

  private var url: String? = null
    private var titleView: TextView? = null
    private var webView: WebView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_browser)
    StatusBarUtil.setStatusBarDarkFont(this, false)
    initTitleBar()
    if (intent != null) {
      url = intent.getStringExtra("mUrl")
    }
    normalizeUrl()
    // normalizeUrl calls finish() on a null or empty URL. Returning here skips initWebView, whose
    // loadUrl(url!!) would throw on null.
    if (isFinishing) return
    initWebView()
  }

  private fun initTitleBar() {
    val cl = findViewById<View>(R.id.cl) as ViewGroup
    WeatherUtil.applyWallpaper(cl, this)
    // Back button
    findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
  }

  private fun normalizeUrl() {
    if (TextUtils.isEmpty(url)) {
      finish()
      return
    }
    if (url!!.startsWith("www")) {
      url = "http://$url"
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun initWebView() {
        titleView = findViewById<View>(R.id.tv_title) as TextView
        titleView!!.text = "加载中..."
        webView = findViewById<View>(R.id.wv_mine) as WebView
        val webSettings = webView!!.settings
    webSettings.javaScriptEnabled = true
    webSettings.loadsImagesAutomatically = true
    webView!!.isHorizontalScrollBarEnabled = false
    webView!!.isVerticalScrollBarEnabled = false
    webSettings.loadWithOverviewMode = true
    webSettings.domStorageEnabled = true
    webView!!.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
          view.settings.javaScriptEnabled = true
          super.onPageFinished(view, url)
        }

        // http and https links load in this same WebView and switch on built-in zoom controls.
        // Every URL, including other schemes, returns true, so the WebView never navigates on its
        // own.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          LogUtil.log("hit_str-httphttphttp------->$url")
          if (url.startsWith("http:") || url.startsWith("https:")) {
                val webSettings = webView!!.settings
            webSettings.builtInZoomControls = true
            view.loadUrl(url)
            return true
          }
          return true
        }
      }
    webView!!.webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
          titleView!!.text = title
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        // The WebView is made visible here once loading reports 100 percent.
        if (newProgress == 100) {
            webView!!.visibility = View.VISIBLE
        }
        }
      }
    // Back key goes back in the WebView history
    webView!!.setOnKeyListener { _, keyCode, event ->
      if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        // With history, one page is popped and the key is consumed. Without history, false lets
        // the back key reach the activity, which then finishes.
        if (webView!!.canGoBack()) {
          webView!!.goBack()
          return@setOnKeyListener true
        }
      }
      false
    }
    // Set download listener
    webView!!.setDownloadListener { downloadUrl, _, contentDisposition, mimetype, _ ->
      if (!StorageUtil.isSdCardAvailable()) {
        return@setDownloadListener
      }
      // The download is skipped when StorageUtil reports no SD card. Any exception while preparing
      // the download is printed and shown as a failure toast.
      try {
        val fileName = URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype)
        val destPath = Environment.getExternalStorageDirectory().absolutePath + File.separator +
            "weather" + File.separator
        val file = File(destPath)
        // mkdir creates only the final weather folder, beneath the external storage root.
        if (!file.exists()) {
          file.mkdir()
        }
        // Only file names ending in .apk are downloaded. Other downloads are ignored.
        if (fileName.endsWith(".apk")) {
              ToastUtil.showToast(this@ZQBrowserActivity, "开始下载$fileName")
            PRDownloader.download(downloadUrl, file.absolutePath, fileName)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setOnProgressListener { progress -> }
                .start(ApkInstallListener(this@ZQBrowserActivity, file, fileName))
        }
      } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil.showToast(this@ZQBrowserActivity, "下载失败")
      }
    }
    // Load the page
    webView!!.loadUrl(url!!)
  }

  override fun finish() {
    super.finish()
    // Every exit plays the slide-to-bottom animation, whether it comes from the back icon, the
    // back key or normalizeUrl.
    overridePendingTransition(0, R.anim.android_translate_to_bottom)
  }

    private fun installApk(context: Context, fileAbsolutePath: String) {
        Intent(Intent.ACTION_VIEW).apply {
            val file = File(fileAbsolutePath)
            // From Android 7 a file:// URI may not leave the app: the installer gets a content URI.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority is the package name plus .fileprovider, which must match a
                // FileProvider declared for this app. The read grant lets the installer open the
                // content URI.
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else Uri.fromFile(file)
            setDataAndType(uri, "application/vnd.android.package-archive")
        }.also { intent -> context.startActivity(intent) }
  }

    override fun onPause() {
        webView!!.reload()
    super.onPause()
  }

    /**
     * Links PRDownloader completion back to the activity. It keeps the destination folder and file
     * name so the full path can be rebuilt for installApk.
     */
    private class ApkInstallListener(
        private val activity: ZQBrowserActivity,
        private val file: File,
        private val fileName: String,
    ) : OnDownloadListener {

        override fun onDownloadComplete() {
            // For example, folder <external>/weather with name app.apk gives
            // <external>/weather/app.apk.
            val path = file.absolutePath + File.separator + fileName
            activity.installApk(activity, path)
        }
    }
}
