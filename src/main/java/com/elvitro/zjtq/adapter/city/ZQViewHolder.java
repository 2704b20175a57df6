/*
 * RecyclerView holder that caches child-view lookups by id and offers chainable text setters.
 * create either inflates a new row from a layout id or reuses the holder stored as the tag of an
 * existing root view. The four-argument constructor sets that tag, which is what makes the reuse
 * work. getView calls findViewById once per id and serves later calls from the SparseArray.
 */
package com.elvitro.zjtq.adapter.city;

import android.content.Context;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ZQViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View rootView;
    private Context context;
    private int layoutId;
    private int position;

    public static ZQViewHolder create(Context context, View rootView, ViewGroup parent, int layoutId, int position) {
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ZQViewHolder helper = new ZQViewHolder(context, rootView, parent, position);
            helper.layoutId = layoutId;
            return helper;
        } else {
            // Only works for a root view built by the tagging constructor; the two-argument
            // constructor sets no tag.
            ZQViewHolder helper = (ZQViewHolder) rootView.getTag();
            helper.position = position;
            return helper;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Wraps a view that already exists, without a tag or a layout id; the wrapper adapter uses it
     * for footers.
     */
    public ZQViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.rootView = view;
        this.views = new SparseArray();
    }

    public ZQViewHolder(Context context, View rootView, ViewGroup parent, int position) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.position = position;
        this.views = new SparseArray();
        this.rootView.setTag(this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = rootView.findViewById(viewId);
            // An id that is missing from the layout caches null, so later calls search for it
            // again.
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public ZQViewHolder setSpannedText(int viewId, Spanned value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }

    public ZQViewHolder setText(int viewId, String value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }

}
