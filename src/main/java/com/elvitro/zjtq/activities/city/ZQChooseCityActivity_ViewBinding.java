/*
 * Binds the four annotated views of ZQChooseCityActivity: the constructor looks up each id in the
 * given root view and assigns the matching field, and unbind clears those fields.
 */
package com.elvitro.zjtq.activities.city;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.gromore.R;

public class ZQChooseCityActivity_ViewBinding implements Unbinder {

    private ZQChooseCityActivity target;

    @UiThread
    public ZQChooseCityActivity_ViewBinding(ZQChooseCityActivity target, View source) {
        this.target = target;

        // Optional lookups leave a field null rather than throwing when the layout lacks that id.
        target.rvCity = Utils.findOptionalViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
        target.tvCity = Utils.findOptionalViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvSpot = Utils.findOptionalViewAsType(source, R.id.tv_spot, "field 'tvSpot'", TextView.class);
        target.rvSpot = Utils.findOptionalViewAsType(source, R.id.rv_spot, "field 'rvSpot'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ZQChooseCityActivity target = this.target;
        // Clearing target first makes a second unbind call do nothing.
        this.target = null;
        if (target != null) {
            target.rvCity = null;
            target.tvCity = null;
            target.tvSpot = null;
            target.rvSpot = null;
        }
    }
}
