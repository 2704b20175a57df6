/*
 * Adapter for the saved-city list. Each row shows the name, temperature range and weather icon; it
 * can slide open to reveal a delete button, and it shows a delete icon while edit mode is on.
 * Deleting removes the row from CityManageDao and from the data list, records the city name in
 * deletedCityNames, and sets the flag returned by isDeleted, which ZQCityManagerActivity checks on
 * leaving. openLayout holds the row currently slid open: a tap on any row first closes it, and
 * edit mode disables sliding.
 */
package com.elvitro.zjtq.activities.city;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.view.RvSlideLayout;

import java.util.ArrayList;

import db.CityManageDao;

import app.air2.AirUtils;

import app.util.LogUtil;
import app.util.WeatherUtil;

public class ZQCityManagerAdapter extends BaseQuickAdapter<CityManage, BaseViewHolder> {
    private ArrayList<CityManage> managerList = new ArrayList<>();

    /**
     * 处于展开状态的RvSlideLayout
     */
    protected RvSlideLayout openLayout;

    /**
     * Only stored and returned through setPendingLayout and getPendingLayout; this adapter does
     * not act on it.
     */
    protected RvSlideLayout pendingLayout;
    OnItemClickListener itemClickListener;
    /**
     * Read in convert, so setEditMode rebinds every row after changing it.
     */
    private boolean editMode;

    public ZQCityManagerAdapter() {
        super(R.layout.item_city_manager);
    }

    /**
     * Keyed by the order of deletion: 0 for the first city deleted, 1 for the next.
     */
    public SparseArray<String> deletedCityNames = new SparseArray<>();

    //是否有删除操作
    private boolean hasDeleted = false;

    @Override
    protected void convert(BaseViewHolder holder, CityManage cityManage) {
        ImageView ivDelete = holder.getView(R.id.iv_delete_manage);
        TextView cityNameText = holder.getView(R.id.tv_city_manage);
        TextView tempText = holder.getView(R.id.tv_temp_manage);
        ImageView weatherImage = holder.getView(R.id.iv_weather_manage);

        RvSlideLayout rvSlideLayout = holder.getView(R.id.rv_slide_manage);
        FrameLayout flLayout = holder.getView(R.id.fl_rv_item);
        Button button = holder.getView(R.id.btn_delete);

        // Each bind resets the slide offset, so a recycled row does not appear slid open.
        rvSlideLayout.setSlideOffset(0.0F);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a row is slid open, it is closed and openLayout is cleared before the delete.
                closeOpenLayout();
                deleteItem(holder);
            }
        });

        cityNameText.setText(cityManage.getShowCityName());
        if (cityManage.getTempHigh() != null) {
            tempText.setText(
                    cityManage.getTempHigh() + "/" + cityManage.getTempLow() + WeatherDataBean.getTemSymbol()
            );
        }
        if (cityManage.getWeatherImage() != null) {
            weatherImage.setImageResource(WeatherUtil.getWeatherIconRes(cityManage.getWeatherImage(), AirUtils.isNight()));
        }
        if (editMode) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(holder);
            }
        });

        flLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode, a tap while a row is slid open only closes that row; the next
                // tap reaches itemClickListener.
                if (!editMode) {
                    if (openLayout != null && openLayout.isOpen()) {
                        openLayout.close();
                        openLayout = null;
                        return;
                    }
                }
                if (itemClickListener != null) {
                    // The position is read at click time, so it stays correct after earlier rows
                    // have been deleted.
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });

        // Edit mode disables sliding and closes any open row, which leaves the delete icon as the
        // way to delete.
        if (editMode) {
            rvSlideLayout.setScroll(false);
            if (openLayout != null && openLayout.isOpen()) {
                openLayout.close();
                openLayout = null;
            }
        } else {
            rvSlideLayout.setScroll(true);
        }
    }

    private void deleteItem(BaseViewHolder holder) {
        try {
            // Set before the lookup, so isDeleted reports true even if a later step throws and the
            // exception is swallowed.
            hasDeleted = true;
            CityManage manage = getItem(holder.getLayoutPosition());
            // The current size is used as the key, giving keys 0, 1, 2 in deletion order. For
            // example, after two deletions the third name goes under key 2.
            deletedCityNames.put(deletedCityNames.size(), manage.getCityName());
            LogUtil.debug("CityManage", new Gson().toJson(manage));
            CityManageDao.getInstance().delete(manage);
            // Removes the item at the same position from the list, then rebinds all rows.
            getData().remove(holder.getLayoutPosition());
            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    /**
     * 关闭openLayout
     */
    public void closeOpenLayout() {
        // A layout that is already closed stays referenced.
        if (openLayout != null) {
            if (openLayout.isOpen()) {
                openLayout.close();
                openLayout = null;
            }
        }
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        // Rebinding every row applies the new delete-icon visibility and scroll setting.
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RvSlideLayout getPendingLayout() {
        return pendingLayout;
    }

    /**
     * Set from outside the adapter; the adapter itself only reads it and clears it.
     */
    public void setOpenLayout(RvSlideLayout openLayout) {
        this.openLayout = openLayout;
    }

    public boolean isDeleted() {
        return hasDeleted;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setPendingLayout(RvSlideLayout pendingLayout) {
        this.pendingLayout = pendingLayout;
    }

}
