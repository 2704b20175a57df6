/*
 * Generic adapter base that keeps items in a list and wires item click and long-click listeners.
 * onCreateViewHolder inflates the subclass's layout for the view type, asks createViewHolder for
 * the holder, runs the initViewHolder hook and attaches listeners to the item view once. Binding
 * is left to subclasses. Both listeners are optional and can be set at any time, because the item
 * views read the listener fields only when clicked.
 */
package com.elvitro.zjtq.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter：要使用的话继承ZQSimpleRecyclerAdapter
 */

public abstract class ZQSimpleRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    protected ArrayList<T> items = new ArrayList<>();

    public ZQSimpleRecyclerAdapter() {

    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item the parent's layout
        // params without adding it; RecyclerView adds the view itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final VH holder = createViewHolder(view, viewType);
        initViewHolder(holder, viewType);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation because the holder is
                // reused for other items; NO_POSITION, returned while an item is being removed or
                // before layout, skips the callback.
                int adapterPosition = holder.getAdapterPosition();
                if (clickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(parent, holder, adapterPosition);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                Log.d("yyyyt",adapterPosition+"");
                if (longClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    return longClickListener.onItemLongClick(parent, holder, adapterPosition);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
        return holder;
    }

    public abstract VH createViewHolder(View view, int viewType);


    public void initViewHolder(VH holder, int viewType) {
    }

    public abstract int getItemLayoutId(int viewType);


    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Null is ignored. Otherwise the list is cast and kept as is, not copied, so it must be an
     * ArrayList, and the adapter shares it with the caller.
     */
    public void setItems(List<T> itemList) {
        if (itemList != null) {
            items = (ArrayList<T>) itemList;
            notifyDataSetChanged();
        }
    }

    private OnItemClickListener<VH> clickListener;
    private OnItemLongClickListener<VH> longClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface OnItemClickListener<VH> {
        void onItemClick(ViewGroup parent, VH holder, int position);
    }

    public interface OnItemLongClickListener<VH> {
        boolean onItemLongClick(ViewGroup parent, VH holder, int position);
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<VH> listener) {
        this.longClickListener = listener;
    }
}
