/*
 * Shows a single-button, full-width dialog as an activity; the title, body and button label come
 * from intent extras. It can't be closed by touching outside or by pressing back, so the button is
 * the only way out, and it returns RESULT_OK.
 */
package com.elvitro.zjtq.activities

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.elvitro.zjtq.R

/**
 * 单按钮弹窗
 */
class ZQMyDialogActivitySingle : ZQBaseActivitySimple() {

    private fun initViews() {
        val onlyOneBtn = findViewById<Button>(R.id.btn_center_only)
        onlyOneBtn.setOnClickListener(){ v->
            setResult(Activity.RESULT_OK)
            finish()
        }
        val titleText = intent.getStringExtra("city")
        val bodyStr = intent.getStringExtra("detail")
        val rightTxt = intent.getStringExtra("sure_text")
        val tvtitle = findViewById<TextView>(R.id.dialog_title)
        val tvbody = findViewById<TextView>(R.id.dialog_detail)
        tvtitle.text = titleText
        tvbody.text = bodyStr
        // When sure_text is absent, the button keeps the layout's text.
        if (rightTxt != null) onlyOneBtn.text = rightTxt
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_my_ad_single)
        setFinishOnTouchOutside(false)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initViews()
    }

    /**
     * The empty body leaves back presses with no effect, so the caller gets a result only from the
     * button.
     */
    override fun onBackPressed() {
        // 禁用系统返回键
    }
}
