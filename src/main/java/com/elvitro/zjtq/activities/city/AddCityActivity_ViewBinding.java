/*
 * Butter Knife binding for AddCityActivity. The constructor looks up eleven views in the source
 * view by id and stores each in the activity's field, and unbind() sets those same fields back to
 * null. It must be built after the layout is inflated, because every lookup is required.
 */
package com.elvitro.zjtq.activities.city;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.zjtq.R;

public class AddCityActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), which marks this binding as already released.
     */
    private AddCityActivity target;

    @UiThread
    public AddCityActivity_ViewBinding(AddCityActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id isn't found or the view isn't the given type.
        // The quoted field name goes into that error's message.
        target.etSearchCity = Utils.findRequiredViewAsType(source, R.id.et_search_city, "field 'etSearchCity'", EditText.class);
        target.ivSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'ivSearchDelete'", ImageView.class);
        target.flCity = Utils.findRequiredViewAsType(source, R.id.fl_city, "field 'flCity'", FrameLayout.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
        target.rvSpot = Utils.findRequiredViewAsType(source, R.id.rv_spot, "field 'rvSpot'", RecyclerView.class);
        target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddCityActivity target = this.target;
        // Cleared before the fields, so a second unbind() sees null and does nothing.
        this.target = null;
        if (target != null) {
            // Dropping these references lets the views be collected even while the activity object
            // lives on.
            target.etSearchCity = null;
            target.ivSearchDelete = null;
            target.flCity = null;
            target.rvSearch = null;
            target.rvCity = null;
            target.rvSpot = null;
            target.rvProvince = null;
            target.ivEmpty = null;
            target.rlEmpty = null;
            target.tvCancel = null;
            target.llLocation = null;
        }
    }
}
