/*
 * Shows each CityBean as HTML-styled text in the tv_addr view, and the text chosen depends on
 * whether search mode is on.
 */
package com.elvitro.zjtq.adapter.city;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import androidx.annotation.RequiresApi;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.CityBean;

import java.util.List;

public class ZQCityListAdapter extends ZQCommonAdapter<CityBean> {

    private boolean searchMode;

    public ZQCityListAdapter(Context context, int layoutId, List<CityBean> data) {
        super(context, layoutId, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void convert(ZQViewHolder holder, CityBean item) {

        // In search mode, type 1002 items show their spot text and other items their search text;
        // outside search mode every item shows its city text.
        if (searchMode) {
            if (1002 == item.getType()) {
                holder.setSpannedText(R.id.tv_addr, Html.fromHtml(item.getSpotText()));
            } else {
                holder.setSpannedText(R.id.tv_addr, Html.fromHtml(item.getSearchText()));
            }
        } else {
            holder.setSpannedText(R.id.tv_addr, Html.fromHtml(item.getCityText()));
        }

    }

    public void setSearchMode(boolean searchMode) {
        // Does not notify the list, so rows that are already bound keep their old text until they
        // are rebound.
        this.searchMode = searchMode;
    }
}
