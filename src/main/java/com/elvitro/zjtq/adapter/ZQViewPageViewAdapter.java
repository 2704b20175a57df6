/*
 * Pages through a fixed list of prebuilt views. Each page is added to the container when
 * instantiated and removed when destroyed, and the view itself serves as the page key.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZQViewPageViewAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public ZQViewPageViewAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is reused for its position. It must have no parent when added, so
        // destroyItem's removeView has to run before the page is instantiated again.
        View view = views.get(position);
        //作用：将当前页加到ViewPager中
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
