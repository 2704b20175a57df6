/*
 * Tracks pager visibility for subclasses: each setUserVisibleHint call records the hint in
 * isLazyVisible and then runs onVisible, which calls loadLazyData, or onInvisible, which is an
 * empty hook.
 */
package com.elvitro.zjtq.fragment;

public abstract class ZQLazyLoadFragment extends ZQBaseFragment {

    /**
     * Paging defaults for subclasses; nothing in this class reads them.
     */
    protected int pageSize = 10;
    protected int pageNum = 1;
    protected boolean isLazyVisible;

    protected abstract void loadLazyData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isLazyVisible = true;
            onVisible();
        } else {
            isLazyVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadLazyData();
    }

    protected void onInvisible() {

    }
}
