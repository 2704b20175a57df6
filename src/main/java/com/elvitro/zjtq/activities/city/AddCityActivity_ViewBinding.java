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

import binding.ViewBinder;

import butterknife.Unbinder;

import com.elvitro.zjtq.R;

public class AddCityActivity_ViewBinding implements Unbinder {
    private AddCityActivity target;

    @UiThread
    public AddCityActivity_ViewBinding(AddCityActivity target, View source) {
        this.target = target;

        target.etSearchCity = ViewBinder.findRequiredViewAsType(source, R.id.et_search_city, "field 'etSearchCity'", EditText.class);
        target.ivSearchDelete = ViewBinder.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'ivSearchDelete'", ImageView.class);
        target.flCity = ViewBinder.findRequiredViewAsType(source, R.id.fl_city, "field 'flCity'", FrameLayout.class);
        target.rvSearch = ViewBinder.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        target.rvCity = ViewBinder.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
        target.rvSpot = ViewBinder.findRequiredViewAsType(source, R.id.rv_spot, "field 'rvSpot'", RecyclerView.class);
        target.rvProvince = ViewBinder.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
        target.ivEmpty = ViewBinder.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.rlEmpty = ViewBinder.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.tvCancel = ViewBinder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.llLocation = ViewBinder.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddCityActivity target = this.target;
        this.target = null;
        if (target != null) {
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
