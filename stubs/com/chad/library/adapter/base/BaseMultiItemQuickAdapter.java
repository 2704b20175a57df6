package com.chad.library.adapter.base;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (not served), where rows
 * take a layout per item type. Its one subclass in the app registers no type and no layout.
 */
public abstract class BaseMultiItemQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseMultiItemQuickAdapter() {
        super(0);
    }
}
