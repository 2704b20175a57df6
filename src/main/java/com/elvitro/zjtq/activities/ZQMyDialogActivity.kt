/*
 * Shows a two-button, full-width dialog as an activity; the title, body and button labels come
 * from intent extras, and touching outside does not close it. Only btn_cancel2 reports RESULT_OK
 * to the caller.
 */
package com.elvitro.zjtq.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.elvitro.zjtq.R

class ZQMyDialogActivity : ZQBaseActivitySimple(), View.OnClickListener {

    private fun initViews() {
        val accept = findViewById<Button>(R.id.btn_confirm1)
        val refuse = findViewById<Button>(R.id.btn_cancel2)
        accept.setOnClickListener(this)
        refuse.setOnClickListener(this)
        val titleText = intent.getStringExtra("city")
        val bodyStr = intent.getStringExtra("detail")
        val leftTxt = intent.getStringExtra("cancel_text")
        val rightTxt = intent.getStringExtra("sure_text")
        val tvtitle = findViewById<TextView>(R.id.dialog_title)
        val tvbody = findViewById<TextView>(R.id.dialog_detail)
        tvtitle.text = titleText
        tvbody.text = bodyStr
        // cancel_text labels btn_confirm1 and sure_text labels btn_cancel2; when an extra is
        // absent, the layout's text stays.
        if (leftTxt != null) accept.text = leftTxt
        if (rightTxt != null) refuse.text = rightTxt
    }

    /**
     * btn_cancel2 returns RESULT_OK with the launching intent, so the caller gets its extras back.
     * btn_confirm1 finishes with no result set, so the caller sees Android's default
     * RESULT_CANCELED.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancel2 -> {
                setResult(Activity.RESULT_OK, getIntent())
                finish() // 关闭的是活动而不是对话框
            }
            R.id.btn_confirm1 -> finish()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_my_ad)
        setFinishOnTouchOutside(false)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initViews()
    }
}
