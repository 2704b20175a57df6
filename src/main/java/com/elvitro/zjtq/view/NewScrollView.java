package com.elvitro.zjtq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The day page's vertical scroll view. Charts inside it keep it from taking over a drag with
 * requestDisallowInterceptTouchEvent.
 */
public class NewScrollView extends ScrollView {

    public NewScrollView(Context context) {
        super(context);
    }

    public NewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
