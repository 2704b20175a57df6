/*
 * Base activity that puts every screen inside the shared activity_root layout. onCreate sets that
 * layout and the status bar styling, then calls the subclass hooks initData, initContentView,
 * initView and initListener in that order. initContentView inflates the layout from getLayoutId
 * and adds it to rootLayout, so subclass views exist only from initView onward. setTitleBar,
 * showMessage and setTitleColor look up title bar views by id on demand and keep them in fields
 * that later calls reuse. The paging and refresh flags are plain fields that this class never
 * reads.
 */
package com.elvitro.zjtq.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.zjtq.R;

import app.util.DisplayUtils;
import app.util.StatusBarUtil;

/**
 * 基类
 */
public abstract class ZQBaseActivity extends AppCompatActivity {


    /**
     * None of the paging and refresh fields below is used in this class; pageIndex starts at 1 and
     * pageSize at 20.
     */
    protected boolean loading = false;
    /**
     * 当前分页
     */
    protected int pageIndex = 1;
    /**
     * 每页数量
     */
    protected int pageSize = 20;
    /**
     * 是否可以下拉刷新
     */
    protected boolean refreshable = true;
    /**
     * 是否可以加载更多
     */
    protected boolean loadMoreEnabled = true;
    /**
     * Assigned only in initContentView, so it is still null while initData runs.
     */
    public Context context;
    protected Bundle savedInstanceState;
    protected View contentView;
    /**
     * Static, so it holds the root view from the latest initContentView call of any instance;
     * onDestroy sets it back to null.
     */
    public static RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    private ImageView messageIcon;
    protected FrameLayout backButton;
    protected FrameLayout rightButton;
    protected TextView titleView;
    protected TextView actionTextView;
    protected String title;
    protected TextView messageView;
    protected ProgressBar progressBar;
    private LinearLayout toolbarLayout;


    /**
     * 子类实现的布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化要展示的布局
     */
    public void initContentView() {
        context = this;
        rootLayout = findViewById(R.id.rootlayout);
        contentLayout = findViewById(R.id.content_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflated with no parent, so the layout attributes of the inflated root are dropped and
        // the match-parent params above replace them.
        contentView = View.inflate(context, getLayoutId(), null);
        contentView.setLayoutParams(params);
        rootLayout.addView(contentView);
    }

    /**
     * 由子类实现 对控件的具体设置
     */
    public void initView() {

    }

    /**
     * 由子类实现 对控件的点击事件设置
     */
    public void initListener() {

    }

    /**
     * 由子类实现 初始化数据
     */
    public void initData() {

    }

    /**
     * 由子类复写 ，处理返回键事件
     */
    public void onBackClick() {

    }

    /***
     * 页面跳转
     */
    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(context, pClass);
        startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // The root layout must be set before initContentView, which looks up rootlayout and its
        // siblings inside it.
        setContentView(R.layout.activity_root);
        StatusBarUtil.setStatusBarDarkFont(this, true);
        StatusBarUtil.setStatusBarPadding(this, findViewById(R.id.status_bar_view));
        // initData runs before the content is inflated and before context is assigned, so it
        // cannot use views or context; initView and initListener run after inflation.
        initData();
        initContentView();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses context, which was set in initContentView.
        StatusBarUtil.initStatusBar(context);
        rootLayout = null;
        DisplayUtils.release(context, contentLayout);

    }

    /**
     * toolbarLayout is assigned in initContentView, so this works only after onCreate has reached
     * that step.
     */
    protected void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
    }

    /**
     * A null string or a zero resource id leaves that part as the layout defines it. When
     * hideTitleBar is true, the content_layout view is hidden and the method returns before
     * anything else, including the back button listener.
     */
    @SuppressLint("NewApi")
    protected void setTitleBar(boolean hideTitleBar, String title, String actionText,
                               String message, int actionIconId, int messageIconId, View.OnClickListener rightClickListener) {
        if (hideTitleBar) {
            contentLayout.setVisibility(View.GONE);
            return;
        }

        progressBar = findViewById(R.id.title_bar_progress_bar);

        if (title != null) {
            titleView = findViewById(R.id.title_text_view);
            titleView.setText(title);
        }
        // actionTextView is looked up only when an action icon or action text is given, and the
        // three branches below rely on that lookup.
        if (actionIconId != 0 || actionText != null) {
            actionTextView = findViewById(R.id.action_text_view);

        }
        // Icon and text: the drawable gets bounds of its minimum size, because
        // setCompoundDrawables draws nothing without bounds, and it sits 12 px left of the text.
        if (actionIconId != 0 && actionText != null) {
            Drawable leftImg = getResources().getDrawable(actionIconId);
            leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
            actionTextView.setCompoundDrawables(leftImg, null, null, null);
            actionTextView.setCompoundDrawablePadding(12);
            actionTextView.setGravity(Gravity.CENTER);
            actionTextView.setText(actionText);
            actionTextView.setBackgroundResource(0);
        } else if (actionText != null) {
            // Text only: the view wraps its width, fills the height and gets a 30 px margin on
            // each side.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = 30;
            lp.rightMargin = 30;
            actionTextView.setGravity(Gravity.CENTER);
            actionTextView.setLayoutParams(lp);
            actionTextView.setText(actionText);
            actionTextView.setBackgroundResource(0);
        } else if (actionIconId != 0) {
            // Icon only: the icon replaces the view's background and no text is set.
            actionTextView.setBackground(getResources().getDrawable(actionIconId));
        }
        if (messageIconId != 0 || message != null) {
            messageView = findViewById(R.id.message_text_view);
            messageIcon = findViewById(R.id.message_icon);
        }
        //添加消息图标及文字
        if (message != null && messageIconId != 0) {
            Drawable leftImg = getResources().getDrawable(messageIconId);
            leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
            messageView.setCompoundDrawables(leftImg, null, null, null);
            messageView.setCompoundDrawablePadding(3);
            messageView.setText(message);
        } else if (message != null) {
            //只有文本
            messageView.setText(message);
        } else if (messageIconId != 0) {
            // Icon only: the icon goes into the separate message_icon view and the text view is
            // hidden.
            messageIcon.setImageResource(messageIconId);
            //只是图片
            messageView.setVisibility(View.GONE);
        }
        //添加返回按钮
        backButton = findViewById(R.id.back_button);
        // Wired whenever the title bar is shown: the subclass hook runs first, then the activity
        // finishes whatever onBackClick did.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
                finish();
            }
        });
        // 添加右边按钮
        if (rightClickListener != null) {
            // The right button gets a listener only when one is passed; otherwise it keeps
            // whatever it already had.
            rightButton = findViewById(R.id.right_button);

            rightButton.setOnClickListener(rightClickListener);

        }
    }

    /**
     * Zero means no change; otherwise content_layout and the toolbar both get the same background
     * resource.
     */
    public void setBackgroundRes(int bgId) {
        if (bgId != 0) {
            contentLayout.setBackgroundResource(bgId);
            toolbarLayout.setBackgroundResource(bgId);
        }
    }

    /**
     * Returns early only when text is null and the id is zero; an empty text with a zero id gets
     * past this check but changes no view.
     */
    public void showMessage(String text, int messageIconId) {
        if (text == null && messageIconId == 0) {
            return;
        }
        // Views are looked up lazily, so this works whether or not setTitleBar ran first.
        if (messageView == null) {
            messageView = findViewById(R.id.message_text_view);
        }
        if (this.messageIcon == null) {
            this.messageIcon = findViewById(R.id.message_icon);
        }
        // The icon branch runs first and the text branch last, so when both are given the text
        // shows and the icon is hidden again.
        if (messageIconId != 0) {
            this.messageIcon.setVisibility(View.VISIBLE);
            this.messageIcon.setImageResource(messageIconId);
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
            this.messageIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the color of the message text view; null leaves it unchanged, and Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public void setTitleColor(String color) {
        if (messageView == null) {
            messageView = findViewById(R.id.message_text_view);
        }
        if (color != null) {
            messageView.setTextColor(Color.parseColor(color));
        }
    }
}
