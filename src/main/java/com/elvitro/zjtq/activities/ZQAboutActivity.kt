/*
 * Shows the about screen. It writes the app version from AppUtils into the version label and sets
 * dark status-bar text. The agreement row opens the service and privacy page in
 * ZQArticleBrowserActivity, and the back icon closes the screen.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elvitro.zjtq.R
import com.elvitro.zjtq.view.ConsentDialog
import app.util.AppUtils
import app.util.StatusBarUtil

class ZQAboutActivity : ZQBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val tvVersion = findViewById<View>(R.id.tv_version) as TextView
        tvVersion.text = "当前版本：" + AppUtils.getVersionName(this)
        StatusBarUtil.setStatusBarDarkFont(this, true)

        findViewById<View>(R.id.rl_about).setOnClickListener {
            // Passes a non-null title, so the browser shows this fixed heading instead of handing
            // its title view to the web view.
            ZQArticleBrowserActivity.start(this, ConsentDialog.serviceAndPrivacyUrl, "服务协议与隐私政策")
        }
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
