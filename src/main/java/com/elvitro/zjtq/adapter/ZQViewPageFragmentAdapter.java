/*
 * Supplies a fixed list of fragments and optional tab titles to a ViewPager through
 * FragmentPagerAdapter. The page count comes from fragments. When titles is given, it is read by
 * the same index, so it needs at least as many entries as fragments.
 */
package com.elvitro.zjtq.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ZQViewPageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ZQViewPageFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);

        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A null titles list falls back to the base class's title.
        if (titles != null) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls this only when it has no
        // fragment for the position yet.
        return fragments.get(position);
    }
}
