/*
 * Draws a row of faint page dots, plus a white pill over the current page that stretches toward
 * the next dot while a ViewPager2 is dragged. The owner sets viewWidth, startX and roundCount
 * before drawing, then calls bindViewPager. After that, each scroll callback stores the page and
 * offset and redraws the view. onDraw splits viewWidth into roundCount equal slots starting at
 * startX and places one dot in the middle of each.
 */
package com.elvitro.zjtq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page dots: roundCount dots spread over viewWidth from startX; the current page's dot stretches
 * towards the next one as the pager is dragged.
 */
public class BezierRoundView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The span the dots are spread over, as set by the owner; it is separate from the view's
     * measured width.
     */
    private int viewWidth;
    private int startX;
    private int roundCount;
    /**
     * The leftmost visible page and its scroll offset toward the next page (0..1), as last
     * reported by the pager.
     */
    private int position;
    private float offset;

    public BezierRoundView(Context context) {
        this(context, null);
    }

    public BezierRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0x66FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public void bindViewPager(ViewPager2 pager) {
        // Seeded from the current item so the pill sits on the right dot before any scroll
        // callback arrives.
        position = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also keeps the step division below from dividing by zero.
        if (roundCount <= 0) {
            return;
        }
        // For example, viewWidth 300 and 3 dots give a step of 100, with dot centres at startX+50,
        // startX+150 and startX+250.
        float step = viewWidth / (float) roundCount;
        // A quarter of the step keeps neighbouring dots apart, and half the height keeps them
        // inside the view; for a step of 100 and a height of 20, the radius is min(25, 10) = 10.
        float radius = Math.min(step / 4, getHeight() / 2f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < roundCount; i++) {
            canvas.drawCircle(startX + step * (i + 0.5f), cy, radius, dotPaint);
        }
        float from = startX + step * (position + 0.5f);
        // The leading edge runs ahead in the first half of a drag, the trailing edge follows in the second.
        float right = from + radius + step * Math.min(1f, offset * 2);
        // With step 100, at offset 0.25 right grows by 50 while left stays put; at 0.75 right is a
        // full step ahead and left has moved 50; at 1 the pill covers exactly the next dot.
        float left = from - radius + step * Math.max(0f, offset * 2 - 1);
        // Using the radius as the corner radius rounds both ends, so at offset 0 the pill is the
        // same size as a dot.
        canvas.drawRoundRect(new RectF(left, cy - radius, right, cy + radius), radius, radius, currentPaint);
    }
}
