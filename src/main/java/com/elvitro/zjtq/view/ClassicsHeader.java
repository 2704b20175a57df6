/*
 * A pull-to-refresh header for SmartRefreshLayout made of one centred white text line.
 * onStateChanged sets the text for pulling, ready-to-release and refreshing, and calls the
 * listener's onRefreshStart once refreshing begins. onFinish shows success or failure, calls the
 * listener's onFinish, and returns the delay the layout waits before it closes the header.
 */
package com.elvitro.zjtq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The pull-to-refresh header: a line of text that follows the pull, and a listener told when a
 * refresh starts and when it has finished.
 */
public class ClassicsHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Callbacks are optional: with no listener set, the header only changes its text.
     */
    public interface RefreshStateListener {
        void onRefreshStart();

        void onFinish();
    }

    private final TextView titleText;
    private RefreshStateListener refreshStateListener;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xFFFFFFFF);
        // 16 dp converted to pixels; at density 3 this gives 48 px of padding above and below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleText.setPadding(0, padding, 0, padding);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshState(RefreshStateListener listener) {
        this.refreshStateListener = listener;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed here leaves the text unchanged.
        switch (newState) {
            case PullDownToRefresh:
                titleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            // onRefreshStart runs only on entering the Refreshing state, after the text has
            // already switched.
            case Refreshing:
                titleText.setText("正在刷新...");
                if (refreshStateListener != null) {
                    refreshStateListener.onRefreshStart();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        titleText.setText(success ? "刷新完成" : "刷新失败");
        if (refreshStateListener != null) {
            refreshStateListener.onFinish();
        }
        // The layout takes this return value as the delay in milliseconds before it closes the
        // header, so the result text stays visible for half a second.
        return 500;
    }
}
