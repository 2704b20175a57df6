/*
 * Hosts one subclass-supplied fragment in R.id.container. It is added only when the container is
 * empty, so after recreation the restored fragment is reused, not duplicated.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elvitro.zjtq.R

abstract class ZQSingleFragmentActivity : ZQBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)

        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.container)
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(R.id.container, createFragment()!!)
                .commit()
        }
    }

    /**
     * Called only when the container is empty and must return non-null, since the !! throws
     * otherwise.
     */
    protected abstract fun createFragment(): Fragment?
}
