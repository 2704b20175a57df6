/*
 * Lays its children side by side in one row, with the first as wide as the layout, so the menu
 * sits past the right edge. Revealing the menu means scrolling the layout's content horizontally
 * by up to the menu's width. Interception claims a horizontal drag once it passes the touch slop,
 * onTouchEvent then follows the finger, and release snaps fully open or closed through
 * setSlideOffset. setScroll(false) turns all dragging off.
 */
package com.elvitro.zjtq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to reveal a menu (its second child, e.g. a delete button) beside its
 * content (the first child). Released past half the menu it opens, else it closes.
 */
public class RvSlideLayout extends ViewGroup {

    private final int touchSlop;
    private boolean scroll = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public RvSlideLayout(Context context) {
        this(context, null);
    }

    public RvSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The menu's measured width, or 0 when there is a single child, in which case every offset
     * clamps to 0.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /**
     * 0 shows only the content, 1 the whole menu.
     */
    public void setSlideOffset(float offset) {
        // Clamps the offset to 0..1 first: with a 200 px menu, 0.5 scrolls to 100 px and 1.5 to
        // 200 px.
        scrollTo((int) (menuWidth() * Math.max(0f, Math.min(1f, offset))), 0);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public boolean isOpen() {
        return menuWidth() > 0 && getScrollX() > menuWidth() / 2;
    }

    public void close() {
        setSlideOffset(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content gets exactly the layout's width; other children get an unspecified width
            // and so take their natural width.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // A second pass re-measures each menu child at the row's full height, so it fills the row
        // beside the content.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers getX and raises the scroll: with scrollX 50, lastX
                // 300 and x 280 the new value is 70, which is then clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at half the menu: with a 200 px menu, 120 opens it fully and 100 closes
                // it.
                setSlideOffset(getScrollX() > menuWidth() / 2 ? 1f : 0f);
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
