/*
 * Recycler view holder that caches child views by id. findView searches the item view once per id
 * and keeps the result in a SparseArray, so repeated binds skip the tree walk.
 */
package com.elvitro.zjtq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ZQBaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View view;
    private SparseArray<View> views;

    public ZQBaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        views = new SparseArray<>();

    }

    public <T extends View> T findView(int viewId) {
        //缓存已查找过的控件：具体的id <---> 控件
        View child = views.get(viewId);
        // A null result is stored too, but get returns null for it, so a missing id is searched
        // again on every call.
        if (child == null) {
            //系统层面findViewById是从父亲开始查找children里面所有孩子
            child = view.findViewById(viewId);
            views.put(viewId, child);
        }
        // Unchecked cast: the caller's type must match the found view, or a ClassCastException is
        // thrown where the result is assigned.
        return (T) child;

    }

    public static ZQBaseViewHolder create(Context context, View itemView) {
        return new ZQBaseViewHolder(context, itemView);
    }


}
