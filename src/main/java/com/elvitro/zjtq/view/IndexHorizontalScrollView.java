/*
 * Horizontal scroll view that, each time it draws, works out how far it has scrolled and how far
 * it can scroll, and passes both numbers to an attached Today24HourView through setScrollOffset.
 */
package com.elvitro.zjtq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.util.DisplayUtils;

public class IndexHorizontalScrollView extends HorizontalScrollView {


    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Paint initPaint;
    private void initPaint() {
        initPaint = new Paint();
        initPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12.0f));
        initPaint.setAntiAlias(true);
        initPaint.setColor(new Color().WHITE);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = computeHorizontalScrollOffset();
        // The range is the content width minus the screen width, not this view's width; for
        // example, 2000 px of content on a 1080 px screen gives 920.
        int scrollRange = computeHorizontalScrollRange() - DisplayUtils.getScreenWidth(getContext());
        // Nothing is reported until setToday24HourView has been called.
        if(today24HourView!=null){
            today24HourView.setScrollOffset(scrollX,scrollRange);
        }

    }

    private Today24HourView today24HourView;

    public void setToday24HourView(Today24HourView today24HourView) {
        this.today24HourView = today24HourView;
    }
}
