/*
 * Fragment base that adds no behaviour; onDestroy only calls the superclass.
 */
package com.elvitro.zjtq.base;

import androidx.fragment.app.Fragment;

public class ZQBaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
