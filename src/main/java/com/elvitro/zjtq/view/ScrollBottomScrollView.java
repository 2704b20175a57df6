/*
 * Forwards each scroll change to a single registered listener. It also signals the bottom when a
 * downward scroll brings the view's lower edge to the end of its first child. Registering a new
 * listener replaces the previous one.
 */
package com.elvitro.zjtq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll and the moment it reaches the bottom.
 */
public class ScrollBottomScrollView extends ScrollView {

    public interface ScrollListener {
        void onScroll(int scrollY, int oldScrollY);

        void onScrollBottom();
    }

    private ScrollListener listener;

    public ScrollBottomScrollView(Context context) {
        super(context);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        listener.onScroll(t, oldt);
        // With a 2000 px child and an 800 px tall view, scrolling down to 1200 fires
        // onScrollBottom; scrolling up never does.
        if (getChildCount() > 0 && t > oldt && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.onScrollBottom();
        }
    }
}
