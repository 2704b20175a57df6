/*
 * Serves a fixed list of fragments to a ViewPager2, optionally with caller-supplied stable ids.
 * When itemIds is non-empty, getItemId and containsItem use it, so FragmentStateAdapter can match
 * fragments to ids. When it is empty, the base class's position-based ids apply. itemIds must then
 * line up with fragments index by index.
 */
package com.elvitro.zjtq.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import http.CollectionUtil;

public class ZQViewPage2FragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;
    private List<Integer> itemIds;

    public ZQViewPage2FragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments, List<Integer> itemIds) {
        super(fragment);
        this.fragments = fragments;
        this.itemIds = itemIds;
    }

    //返回一个唯一ID
    @Override
    public long getItemId(int position) {
        if (!CollectionUtil.isEmpty(itemIds)) {
            // The Integer is widened to long; for example, itemIds [7, 3] give id 3 for position
            // 1.
            return itemIds.get(position);
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public boolean containsItem(long itemId) {
        // The cast to int makes contains look for an Integer, which is what the list holds; a Long
        // argument would never be equal to one.
        return CollectionUtil.isEmpty(itemIds) ? super.containsItem(itemId) : itemIds.contains((int) itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
