/*
 * Turns visibility hint changes into callbacks. Setting the hint updates the visible flag and then
 * calls onVisible or onInvisible, and onVisible by default asks the subclass to loadData.
 */
package com.elvitro.zjtq.base;

/**
 * Fragment的懒加载：可见时加载数据
 */
public abstract class ZQLazyLoadFragment extends ZQBaseFragment {
    protected int pageSize = 10;
    protected int pageIndex = 1;
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set before each callback, so the callbacks see the new value; loadData runs
        // on every switch to visible, not just once.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * 加载数据，子类自行实现
     */
    protected abstract void loadData();

    /**
     * 不可见
     */
    protected void onInvisible() {
    }
}
