/*
 * Shows a locating screen that first gets location permission, then finds the device's position
 * and saves it as a city entry. Permission flows through PermissionHelper and EasyPermissions,
 * whose grant callback reaches startLocating via permissionHelper's callback. On a fix, a
 * CityManage is built from the fix plus saved prefs, inserted, and the main screen opens. On
 * failure with no default city, or when the user picks manually, the add-city screen opens
 * instead. The SHOW_PREM pref, isGranted and hasRequestedPermission decide when dialogs appear and
 * keep locating from starting twice.
 */
package com.elvitro.zjtq.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.air2.PermissionHelper
import app.util.ConfigPrefs
import util.LocationHelper
import app.util.LogUtil
import app.util.StatusBarUtil
import com.elvitro.zjtq.R
import com.google.gson.Gson
import com.elvitro.zjtq.activities.city.ZQAddCityActivity
import com.elvitro.zjtq.bean.CityManage
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment
import com.elvitro.zjtq.view.DialogBuilder
import com.elvitro.zjtq.view.PermissionExplanationDialog
import ads.AdPolicy
import db.CityManageDao
import pub.devrel.easypermissions.EasyPermissions

/**
 * EasyPermissions reports grant and deny results through the two callbacks at the end of this
 * class, which onRequestPermissionsResult forwards.
 */
class ZQLocationActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    var locationIcon: ImageView?=null
    private var iconFrame: FrameLayout?=null
    var statusText: TextView?=null
    private var deniedText: TextView?=null
    private var manualSelectText: TextView?=null
    var locator: LocationHelper?=null

    private var permissionHelper: PermissionHelper? = null
    var permissionDialog: PermissionExplanationDialog? = null
    /**
     * False until the first permission result arrives, so the go-to-settings prompt is skipped for
     * that first result.
     */
    private var hasRequestedPermission: Boolean = false

    /**
     * Resets the views to the in-progress state and spins the icon at a constant speed. Each call
     * makes a fresh LocationHelper, and both callbacks stop it before moving on.
     */
    private fun startLocating() {
        statusText!!.visibility = View.VISIBLE
        deniedText!!.visibility = View.GONE
        manualSelectText!!.visibility = View.GONE
        statusText!!.text="正在努力定位中..."
        locationIcon!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point).apply {
            interpolator = LinearInterpolator()
        })

        locator = LocationHelper()

        locator!!.locate(this,object : LocationHelper.LocationCallback{
            override fun onLocationSuccess(city: String, street: String, latLng: String, province: String) {
                statusText!!.text="定位成功"
                locationIcon!!.clearAnimation()
                locationIcon!!.visibility=View.GONE
                locator!!.stopLocation()
                // Only street and latLng from the fix are passed on; the callback's city and
                // province go unused.
                saveLocationAndStartMain(street, latLng)
            }

            override fun onLocationFailed() {
                locator!!.stopLocation()
                this@ZQLocationActivity.onLocationFailed()
            }
        })
    }

    /**
     * If a default city name is saved, the user stays here with the failure icon. With none saved,
     * the add-city screen opens with the location flag and this screen finishes.
     */
    private fun onLocationFailed() {
        statusText!!.text = "定位失败"
        locationIcon!!.clearAnimation()
        locationIcon!!.visibility=View.GONE
        iconFrame!!.setBackgroundResource(R.drawable.ic_location_fail)

        val city = ConfigPrefs.getString(this, "default_city_name", "")
        if (TextUtils.isEmpty(city)){
            val intent = Intent(this, ZQAddCityActivity::class.java).apply {
                putExtra("location", "isLocation")
            }
            startActivity(intent)
            finish()
        }
    }

    private fun saveLocationAndStartMain(
        street: String,
        latLng: String
    ) {
        // locationDistrict is a static field on the fragment class, set here before the main
        // screen starts.
        ZQWeatherManagerFragment.locationDistrict = street
        // Province and names come from values saved in prefs, not from the callback. Only street
        // and latLng come from the fix.
        val provinces = ConfigPrefs.getString(this, "default_provinces", "")
        val cityName = ConfigPrefs.getString(this, "default_city_name", "")
        val showCityName = ConfigPrefs.getString(this, "default_city", "")
        val intent= Intent(this, ZQMainActivity::class.java)
        val bean=  CityManage()
        bean.showCityName=showCityName
        bean.locationLatLng=latLng
        bean.cityName=cityName
        bean.provinces=provinces
        bean.street=street
        // Marks this entry as the located city, using the same flag value that is sent to the
        // add-city screen.
        bean.location="isLocation"
        Log.e("cityCode", Gson().toJson(bean))
        CityManageDao.getInstance().insert(bean)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zq_location)

        locationIcon = findViewById(R.id.iv_location_center)
        iconFrame = findViewById(R.id.loc_icon_frame)
        statusText = findViewById(R.id.loc_status)
        deniedText = findViewById(R.id.txt_state_denied)
        manualSelectText = findViewById(R.id.txt_manual_select)
        StatusBarUtil.setStatusBarColor(
            this, com.bytedance.gromore.R.color.white,
            true
        )

        // Tapping the denied hint reopens the consent dialog, which lets the user retry after a
        // denial.
        deniedText!!.setOnClickListener{ v: View? ->
            showPermissionDialog()
        }
        // Manual choice skips locating; isShowError false goes with the intent to the add-city
        // screen.
        manualSelectText!!.setOnClickListener{ v: View? ->
            val intent = Intent(this, ZQAddCityActivity::class.java).apply {
                putExtra("location", "isLocation")
                putExtra("isShowError", false)
            }
            startActivity(intent)
            finish()
        }

        // once the permissions are granted, start locating
        permissionHelper = PermissionHelper().also {
            // onPermissionsGranted below calls this callback once isGranted is set;
            // onRationaleAccepted does nothing.
            it.callback = object : PermissionHelper.PermissionCallback {
                override fun onPermissionsGranted() = startLocating()
                override fun onRationaleAccepted() {}
            }
        }

        // If shouldShowAd is false, the denied hint is hidden, and onCreate neither shows the
        // dialog nor starts locating.
        if (!AdPolicy.shouldShowAd(this)) deniedText!!.visibility=View.GONE

        // SHOW_PREM starts true and is set false once the dialog has shown, so the automatic
        // prompt appears only once; later visits rely on the denied hint.
        val pre=ConfigPrefs.getBoolean(this, "SHOW_PREM", true)
        if (pre && AdPolicy.shouldShowAd(this)) {
            showPermissionDialog()
            ConfigPrefs.putBoolean(this, "SHOW_PREM", false)
        }
    }

    /**
     * Builds a non-cancelable choice: cancel leads to manual city selection, and confirm shows the
     * explanation dialog while the system request runs.
     */
    private fun showPermissionDialog() {
        DialogBuilder(this)
            .setTitle("开启定位服务")
            .setMessage("若您不进行授权，我们将无法提供精准定位下的天气服务。")
            .setConfirmText("开启定位")
            .setCancelText("手动选择")
            .setCancelable(false)
            .setListener(object : DialogBuilder.DialogActionListener {
                override fun onCancel() {
                    val intent = Intent(this@ZQLocationActivity, ZQAddCityActivity::class.java).apply {
                        putExtra("location", "isLocation")
                        putExtra("isShowError", false)
                    }
                    startActivity(intent)
                    finish()
                }
                override fun onClick() {
                    // 开启定位弹窗
                    if (permissionDialog == null) {
                        val message = "定位权限说明，获取天气预报数据，需要授权定位权限，若您不进行授权，我们将无法提供精准定位下的天气服务。"
                        permissionDialog = PermissionExplanationDialog(this@ZQLocationActivity, message)
                    }
                    permissionDialog!!.show()
                    permissionHelper!!.requestPermissions(
                        this@ZQLocationActivity, "获取天气预报数据，需要授权定位权限，是否同意授权？", *PermissionHelper.locationPermissions)
                }
            })
            .show()
    }

    /**
     * EasyPermissions turns the raw result into the onPermissionsGranted or onPermissionsDenied
     * calls below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // 处理权限申请结果
        if (hasRequestedPermission) {
            PermissionHelper.onPermissionDenied(this, requestCode, permissions, grantResults, "获取天气预报数据，需要在设置中打开定位权限，是否前往授权？")
        }
        // The flag is set after the check, so the settings prompt runs from the second result
        // onward.
        hasRequestedPermission = true
    }

    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>) {
        LogUtil.debug("EasyPermissionsManger", "onPermissionsDenied")
        // Shows the denied hint for a retry and closes the explanation dialog.
        deniedText!!.visibility=View.VISIBLE

        permissionDialog?.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, list: MutableList<String>) {
        LogUtil.debug("EasyPermissionsManger", "onPermissionsDenied${list.size}")
        // Partial grants do nothing here. Locating starts only when all of locationPermissions
        // are granted, and the isGranted guard keeps startLocating from running twice.
        if (list.size == PermissionHelper.locationPermissions.size) {
            if (!permissionHelper!!.isGranted) {
                permissionHelper!!.isGranted = true
                permissionHelper!!.callback.onPermissionsGranted()
            }
            // The explanation dialog closes here only on a full grant; a partial grant leaves it
            // showing.
            permissionDialog?.dismiss()
        }
    }
}
