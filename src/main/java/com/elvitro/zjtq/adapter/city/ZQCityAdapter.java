/*
 * Lists cities by their Chinese name in a RecyclerView, inflating one row layout per item, and
 * shows a short toast with the row position when a row is tapped. The class assigns none of its
 * inflater, context or cityList fields, so they must be set before rows are created.
 */
package com.elvitro.zjtq.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.CityBean;

import java.util.List;

public class ZQCityAdapter extends RecyclerView.Adapter<ZQCityAdapter.ViewHolder> {
    protected LayoutInflater inflater;

    protected Context context;

    protected List<CityBean> cityList;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        CityBean city = cityList.get(position);

        holder.cityNameView.setText(city.getCityZh());

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the position captured at bind time; the listener is replaced on each bind.
                Toast.makeText(context, "pos:" + position, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_city_manager_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cityList != null?cityList.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;
        ImageView iconView;
        View contentView;

        public ViewHolder(View view) {
            super(view);

            cityNameView = view.findViewById(R.id.tv_addr);
            iconView  = view.findViewById(R.id.img_local);
            // This id comes from the com.bytedance.gromore R class rather than the app's own R.
            contentView = view.findViewById(com.bytedance.gromore.R.id.content);
        }

    }
}
