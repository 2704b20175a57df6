/*
 * Adapter base for lists with one item layout. Every view type inflates layoutId, every holder is
 * a ZQBaseViewHolder, and binding hands the item at each position to the subclass's convert.
 */
package com.elvitro.zjtq.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ZQRvCommonAdapter<T, VH extends RecyclerView.ViewHolder> extends ZQSimpleRecyclerAdapter<T, VH> {

    protected Context context;
    protected int layoutId;//条目布局文件

    public ZQRvCommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public VH createViewHolder(View view, int viewType) {
        // Because of this cast, VH must be ZQBaseViewHolder or one of its supertypes, or a
        // ClassCastException follows when the holder is used as VH.
        return (VH) ZQBaseViewHolder.create(context, view);
    }

    public abstract void convert(VH viewHolder, T itemEntity, int position);

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {

        convert(viewHolder, getItem(position), position);
    }

}
