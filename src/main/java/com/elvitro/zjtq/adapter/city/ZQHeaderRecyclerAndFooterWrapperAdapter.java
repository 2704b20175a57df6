/*
 * Wraps another RecyclerView adapter and places header rows before its items and footer rows after
 * them. Positions below the header count are headers, and positions at or past the header count
 * plus the inner count are footers. All other positions are shifted down by the header count
 * before they reach the inner adapter. Each header's view-type key is used to find its layout in
 * onCreateViewHolder and its value in onBindViewHolder, where the subclass fills it through
 * bindHeader. On grid and staggered layouts, headers and footers span the full width.
 */
package com.elvitro.zjtq.adapter.city;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class ZQHeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a header view type to a one-entry map from layout id to the value handed to bindHeader.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat();
    /**
     * Maps a footer view type to the already-built view shown for it.
     */
    private SparseArrayCompat<View> footers = new SparseArrayCompat();

    protected RecyclerView.Adapter innerAdapter;

    public ZQHeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public void addHeader(int layoutId, Object value) {
        SparseArrayCompat<Object> array = new SparseArrayCompat();
        array.put(layoutId, value);
        // Keys are 1000000, 1000001 and so on, in the order headers are added. Because
        // SparseArrayCompat keeps keys sorted, keyAt(position) returns the view type of the header
        // at that position. Inner view types must not use these keys.
        headers.put(headers.size() + 1000000, array);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // The footer index is the position minus the headers and inner items. For example, 2
            // headers, 5 items and position 7 give footer 0.
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public void updateHeader(int index, int layoutId, Object value) {
        // An index in range replaces that header's layout and value but keeps its view-type key.
        // Any other index appends a new header at the end rather than at that index.
        if (headers.size() > index) {
            SparseArrayCompat<Object> array = new SparseArrayCompat();
            array.put(layoutId, value);
            headers.setValueAt(index, array);
        } else if (headers.size() == index) {
            addHeader(layoutId, value);
        } else {
            addHeader(layoutId, value);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Headers and footers fill a whole grid row. Other positions use the previous lookup,
            // asked for their inner position, if there was one, or else one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (headers.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (footers.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        // The earlier lookup is asked about the inner position, not the wrapped
                        // one.
                        return spanSizeLookup.getSpanSize(position - getHeaderCount());
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The layout id is the single key of that header's inner map.
            int layoutId = headers.get(getItemViewType(position)).keyAt(0);
            bindHeader((ZQViewHolder) holder, position, layoutId, headers.get(getItemViewType(position)).get(layoutId));
            return;
        }
        if (isFooterPosition(position)) {
            // Footer views are shown exactly as they were supplied, with no binding.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @SuppressLint("ResourceType")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            // Header holders are always ZQViewHolder instances, which the cast in onBindViewHolder
            // relies on.
            return ZQViewHolder.create(parent.getContext(), null, parent, headers.get(viewType).keyAt(0), -1);
        } else if (footers.get(viewType) != null) {
            return new ZQViewHolder(parent.getContext(), footers.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is notified for every holder, including header and footer rows.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            return;
        }
    }

    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public boolean isFooterPosition(int position) {
        // Any position past the last inner item counts as a footer, including positions beyond the
        // total count.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + getFooterCount();
    }

    protected abstract void bindHeader(ZQViewHolder holder, int position, int layoutId, Object object);

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

}
