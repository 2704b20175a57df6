/*
 * Fragment base whose loadData, initData and initView hooks do nothing unless a subclass overrides
 * them.
 */
package com.elvitro.zjtq.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public class ZQBaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void loadData() {
    }

    protected void initData(){

    }

    protected void initView(View view){

    }
}
