/*
 * Generic base for RecyclerView adapters that use one layout for every row. Creating a row
 * inflates a ZQViewHolder from layoutId. Binding records the position, wires click and long click
 * to an optional ItemEventListener, then hands the item to the subclass's convert. The first
 * parent ViewGroup seen in onCreateViewHolder is kept and passed to the listener callbacks.
 * setData refills an existing list in place, so other holders of that list object see the change.
 */
package com.elvitro.zjtq.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.ItemEventListener;

public abstract class ZQCommonAdapter<T> extends RecyclerView.Adapter<ZQViewHolder> {

    protected Context context;

    protected LayoutInflater inflater;

    protected int layoutId;

    protected List<T> data;

    /**
     * Optional; clicks and long clicks do nothing while it is null.
     */
    private ItemEventListener listener;

    /**
     * Null until the first row is created; after that it keeps the first parent and is not
     * replaced.
     */
    protected ViewGroup parent;

    public ZQCommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(final ZQViewHolder holder, final int position) {
        // Listeners are wired before convert runs, so convert may still replace them on specific
        // child views.
        holder.setPosition(position);
        bindItemListeners(position, holder);
        convert(holder, this.data.get(position));
    }

    @Override
    public ZQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ZQViewHolder holder = ZQViewHolder.create(this.context, null, parent, this.layoutId, -1);
        if (null == this.parent) {
            this.parent = parent;
        }

        return holder;
    }

    public void setData(List<T> list) {
        // If a list exists it keeps its identity and is cleared and refilled, and a null argument
        // just empties it. If none exists, the argument is adopted as it is, even when null.
        if (null != this.data) {
            if (null != list) {
                // copy first in case list is the same instance as data
                List<T> temp = new ArrayList<>();
                temp.addAll(list);

                this.data.clear();
                this.data.addAll(temp);
            } else {
                this.data.clear();
            }
        } else {
            this.data = list;
        }
        this.notifyDataSetChanged();
    }

    public abstract void convert(ZQViewHolder holder, T item);


    public ZQCommonAdapter setOnItemClickListener(ItemEventListener listener) {
        this.listener = listener;
        return this;
    }

    protected void bindItemListeners(final int position, final ZQViewHolder holder) {

        // Always true here; subclasses can override isItemClickable to leave some view types
        // without listeners.
        if (!isItemClickable(getItemViewType(position)))
            return;

        // Both use the position captured at bind time: the holder's adapter position would count
        // the rows of a wrapping header adapter too.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The item is read from data when the click happens, not captured when the row
                    // is bound.
                    listener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    return listener.onItemLongClick(parent, v, data.get(position), position);
                }
                // Returning false tells the view that the long click was not consumed.
                return false;
            }
        });
    }

    protected int getViewPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    @Override
    public int getItemCount() {
        return this.data != null ? this.data.size() : 0;
    }

}
