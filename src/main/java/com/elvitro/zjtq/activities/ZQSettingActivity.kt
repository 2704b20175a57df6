/*
 * Builds the settings screen: it shows the app version and wires each row to an action. The
 * actions open the agreement and privacy articles, the about page, a SettingDialog, Bugly's
 * upgrade check, the feedback helper or a QQ group join intent. Every handler takes the clicked
 * View only to fit the click listener and never reads it.
 */
package com.elvitro.zjtq.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import app.util.StatusBarUtil
import com.elvitro.zjtq.R
import com.elvitro.zjtq.view.ConsentDialog
import com.elvitro.zjtq.view.SettingDialog
import com.tencent.bugly.beta.Beta
import ads.FeedbackHelper

class ZQSettingActivity : AppCompatActivity() {
    private var dialog: SettingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val versionTextView = findViewById<TextView>(R.id.tv_version_code) // 更新版本名
        // The version label is filled once in onCreate, from AppUtils.
        versionTextView.text = ("当前版本：" + AppUtils.getVersionName(this))

        StatusBarUtil.setStatusBarDarkFont(this, true)
        findViewById<View>(R.id.rl_user_agreement).setOnClickListener {
            openUserAgreement(
                it
            )
        }
        findViewById<View>(R.id.rl_privacy_policy).setOnClickListener {
            openPrivacyPolicy(
                it
            )
        }
        findViewById<View>(R.id.btn_back).setOnClickListener { v: View ->
            this.closeActivity(
                v
            )
        }
        findViewById<View>(R.id.rl_update).setOnClickListener { v: View ->
            this.checkUpgrade(
                v
            )
        }
        findViewById<View>(R.id.rl_version_name).setOnClickListener { v: View ->
            this.openAboutPage(
                v
            )
        }
        findViewById<View>(R.id.ll_skin).setOnClickListener { v: View ->
            this.showDialog(
                v
            )
        }
        findViewById<View>(R.id.rl_feedback).setOnClickListener { v: View ->
            this.openFeedback(
                v
            )
        }
        findViewById<View>(R.id.rl_version_name)
            .setOnClickListener { v: View -> this.openAboutPage(v) }
        findViewById<View>(R.id.rl_join_qq_group).setOnClickListener { v: View ->
            this.joinQqGroup(
                v
            )
        }
    }

    /**
     * Appends the key to a URI in the mqqopensdkapi scheme and tries to start it; returns true
     * when startActivity succeeds and false when it throws, e.g. when no installed app handles
     * that scheme.
     */
    fun joinQqGroupChat(key: String): Boolean {
        val intent = Intent()
        intent.setData(
            Uri.parse(
                ("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key)
            )
        )
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    // 用户协议
    private fun openUserAgreement(view: View) {
        ZQArticleBrowserActivity.start(this, ConsentDialog.USER_AGREEMENT, "用户协议")
    }

    // 隐私政策
    private fun openPrivacyPolicy(view: View) {
        ZQArticleBrowserActivity.start(this, ConsentDialog.PRIVACY_POLICY, "隐私政策")
    }

    private fun openAboutPage(view: View) {
        startActivity(Intent(this, ZQAboutActivity::class.java))
    }

    private fun showDialog(view: View) {
        // The dialog is built on first use and the same instance is shown on later taps.
        if (null == dialog) {
            dialog = SettingDialog(this)
        }

        dialog!!.show()
    }

    private fun closeActivity(view: View) {
        this.finish()
    }

    private fun checkUpgrade(view: View) {
        // Delegates the update check and any prompt to Bugly's Beta module.
        Beta.checkUpgrade()
    }

    private fun openFeedback(view: View) {
        FeedbackHelper.open(this)
    }

    private fun joinQqGroup(view: View) {
        val groupKey = "YOUR_QQ_GROUP_KEY"
        // The launch result from joinQqGroupChat is ignored.
        joinQqGroupChat(groupKey)
    }
}
