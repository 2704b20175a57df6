/*
 * Wraps another adapter and adds header and footer views around it. Headers and footers are kept
 * in SparseArrayCompat maps whose keys serve as their view types. Positions fall into three
 * ranges: headers first, then the inner adapter's items shifted by the header count, then footers.
 * Calls for the middle range are forwarded to the inner adapter with that offset, while headers
 * and footers are built from their stored views and never bound. On attach, headers and footers
 * are made to span the full width in grid and staggered grid layouts.
 */
package com.elvitro.zjtq.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * sparsearray:比hashmap节约内存，key是int 避免了自动装箱
 */
public class ZQViewWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are ordered by key, so a header or footer with a smaller key shows earlier.
     */
    private SparseArrayCompat<View> headers = new SparseArrayCompat<>();//隐式将viewType看做key
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();
    private RecyclerView.Adapter innerAdapter ;//要包装的adapter

    public ZQViewWrapper(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner items and 1 footer: positions 0 and 1 are headers,
        // position 3 goes to the inner adapter as position 1, and position 7 is footer index 7 - 2
        // - 5 = 0.
        if (isHeader(position)) {
            return headers.keyAt(position);//获取到的是viewType，也就是key position--》viewType--》取出view
        }
        if (isFooter(position)) {
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());

        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    /**
     * The inner adapter is attached first, so any SpanSizeLookup it installs is already in place
     * when it is captured as originalLookup and wrapped; other layout managers are left as they
     * are.
     */
    public void adjustSpan(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeProvider provider) {
        adapter.onAttachedToRecyclerView(recyclerView);//绑定一下
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();//以前的保存一下，传给接口
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    return provider.getSpanSize(gridLayoutManager, originalLookup, position);

                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());//再设置一下以刷新
        }
    }

    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup originalLookup, int position);
    }



    public void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Only staggered grid params can span fully; params of other layouts are left untouched.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            lp.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so there is nothing to bind.
        if (isHeader(position)) {
            return;
        }
        if (isFooter(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//看viewType是否在header中
        // A view type is checked against header keys first, then footer keys; an inner view type
        // equal to one of those keys gets the stored view instead.
        if (headers.get(viewType) != null) {
            return ZQBaseViewHolder.create(parent.getContext(), headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return ZQBaseViewHolder.create(parent.getContext(), footers.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // With 2 headers, 5 inner items and 1 footer this gives 8.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adjustSpan(innerAdapter, recyclerView, new SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup originalLookup, int position) {
                // Headers and footers take every span of the row. Inner items use the captured
                // lookup with the header offset removed, so with 2 headers, position 3 asks for
                // inner position 1.
                int itemViewType = getItemViewType(position);//position这边取得是总的position
                if (headers.get(itemViewType) != null) {
                    return manager.getSpanCount();
                } else if (footers.get(itemViewType) != null) {
                    return manager.getSpanCount();
                } else {
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position - getHeaderCount());
                    }
                    return 1;//GridLayout不设置SpanSizeLookup就默认是1
                }

            }
        });

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Forwarded for every holder, header and footer holders included.
        innerAdapter.onViewAttachedToWindow(holder);
        // The layout position is compared against the same ranges that getItemViewType uses.
        int layoutPosition = holder.getLayoutPosition();

        if (isHeader(layoutPosition) || isFooter(layoutPosition)) {
            setFullSpan(holder);
        }
    }

    private boolean isFooter(int position) {
        // Every position past the last inner item counts as a footer; positions beyond
        // getItemCount are not checked.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();//[0,getHeaderCount)
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }
}
