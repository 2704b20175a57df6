/*
 * Hosts a ZQAirFragment with the toolbar hidden. It copies the city_name, Street and
 * longitude_latitude extras it was started with into the fragment's arguments under the same keys,
 * and places the fragment in fl_content.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elvitro.zjtq.R
import com.elvitro.zjtq.base.ZQBaseActivity
import com.elvitro.zjtq.fragment.ZQAirFragment

class ZQAirDetailsActivity : ZQBaseActivity() {

    private var cityName: String? = null
    private var longitudeLatitude: String? = null
    private var street: String? = null

    override fun initContentView() {
        super.initContentView()
        hideToolbar()
        // The !! throws when the activity is started with no extras at all. A single missing key
        // only yields a null string, which is passed on to the fragment unchanged.
        val extras = intent.extras!!
        cityName = extras.getString("city_name")
        street = extras.getString("Street")
        longitudeLatitude = extras.getString("longitude_latitude")
        val ft = supportFragmentManager.beginTransaction()
        val fragment: Fragment = ZQAirFragment()
        val bundle = Bundle().apply {
            putString("city_name", cityName)
            putString("longitude_latitude", longitudeLatitude)
            putString("Street", street)
        }
        fragment.arguments = bundle
        ft.replace(R.id.fl_content, fragment)
        ft.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_air_details
    }
}
