/*
 * Draws the theme's list divider between RecyclerView items: below each child for vertical lists
 * and to its right for horizontal ones. getItemOffsets reserves space after every item equal to
 * the divider's intrinsic height or width, and onDraw paints the drawable into that gap. Both
 * branch on the same orientation field, so the space reserved and the line drawn match.
 */
package com.elvitro.zjtq.adapter.city;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 选项中间的分割线
 */
public class ZQDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-attribute array, so the constructor reads the divider at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    protected Drawable divider;

    private int orientation;

    /**
     * Takes the theme's list divider; orientation is LinearLayoutManager.VERTICAL or HORIZONTAL.
     */
    public ZQDividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is released after the drawable has been read from it.
        a.recycle();
        this.orientation = orientation;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The divider starts at the child's right edge plus its right margin. For example,
            // right 300, margin 8 and width 2 give a divider from 308 to 310, drawn over the
            // padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView recyclerView) {
        int left = recyclerView.getPaddingLeft();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // For example, bottom 200, margin 0 and intrinsic height 1 give a line from 200 to 201
            // across the padded width.
            int top = view.getBottom() + layoutParams.bottomMargin;

            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the offset; any value other than VERTICAL
            // takes the horizontal branch.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

}
