/*
 * ListFragment base that adds nothing beyond calling the superclass onDestroy.
 */
package com.elvitro.zjtq.fragment;

import androidx.fragment.app.ListFragment;

public class ZQBaseListFragment extends ListFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
