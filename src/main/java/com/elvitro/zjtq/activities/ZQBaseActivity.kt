package com.elvitro.zjtq.activities

import androidx.appcompat.app.AppCompatActivity
import app.air2.AnalyticsHelper

/**
 * Plain base of the screens that set their own content view (unlike base.ZQBaseActivity with its
 * title-bar template): reports each page visit to analytics.
 */
open class ZQBaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPause(this)
    }
}
