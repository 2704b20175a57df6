/*
 * Draws a dashed semicircle for daylight, a solid arc over the part that has passed, the sun as a
 * dot at the end of that arc, and the sunrise and sunset texts under the two ends. setSunTimes
 * turns the three times into minutes, clamps the share of daylight passed to 0..1 and redraws the
 * view at once. startAnimation then replays the sun from sunrise to that share over 1.5 s.
 * progress holds the target value, while shownProgress is what onDraw actually draws.
 */
package com.elvitro.zjtq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sun's path from sunrise to sunset as a half arc, with the sun at the current time and the
 * two times under the ends. startAnimation() moves the sun from sunrise to its place.
 */
public class MiUISunView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sunrise = "06:00";
    private String sunset = "18:00";
    /** Share of the day-time that has passed, 0..1. */
    private float progress;
    /**
     * The progress actually drawn; it equals progress except while the animation runs.
     */
    private float shownProgress;

    public MiUISunView(Context context) {
        this(context, null);
    }

    public MiUISunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(density);
        arcPaint.setColor(0x99FFFFFF);
        // Dashes and gaps of 4 dp each.
        arcPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        passedPaint.setStyle(Paint.Style.STROKE);
        passedPaint.setStrokeWidth(2 * density);
        passedPaint.setColor(0xFFF5B937);
        sunPaint.setColor(0xFFF5B937);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Times as "HH:mm"; a time that doesn't parse leaves the sun where it was.
     */
    public void setSunTimes(String sunrise, String sunset, String now) {
        try {
            // All three parses and the division happen before any field is assigned, so a bad time
            // such as one with no colon, or one that is not a number, throws before anything
            // changes.
            int rise = minutes(sunrise);
            int set = minutes(sunset);
            // For example, sunrise 06:00 is 360, sunset 18:00 is 1080 and now 12:00 is 720, so p =
            // 360 / 720 = 0.5; a time before sunrise gives a negative p, which is clamped to 0.
            float p = (minutes(now) - rise) / (float) (set - rise);
            progress = Math.max(0f, Math.min(1f, p));
            this.sunrise = sunrise;
            this.sunset = sunset;
        } catch (RuntimeException e) {
            return;
        }
        // The sun jumps straight to its place, so a plain redraw shows it correctly without an
        // animation.
        shownProgress = progress;
        invalidate();
    }

    public void startAnimation() {
        // The animation always starts from sunrise; if it is called before setSunTimes, progress
        // is 0 and the sun stays at the left end.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(1500);
        animator.addUpdateListener(a -> {
            shownProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static int minutes(String time) {
        // For example, "07:05" gives 7*60+5 = 425; trim allows surrounding spaces, and any part
        // after the second colon is ignored.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = textPaint.getTextSize();
        // Leaves two text sizes of room on each side and two and a half below; for a 400×200 view
        // with 36 px text, radius = min(200-72, 200-90) = 110.
        float radius = Math.min(getWidth() / 2f - textSize * 2, getHeight() - textSize * 2.5f);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // The circle's centre sits two text sizes above the bottom, and the time labels are drawn
        // 1.5 text sizes below it.
        float cy = getHeight() - textSize * 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of 180 and a sweep of 180 run clockwise on screen from the left end over
        // the top to the right end, matching a sun that rises on the left.
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        canvas.drawArc(oval, 180, 180 * shownProgress, false, passedPaint);
        // Progress 0 gives the angle π (left end), 0.5 gives π/2 (the top) and 1 gives 0 (right
        // end); y is subtracted because screen y grows downward.
        double angle = Math.PI * (1 - shownProgress);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), textSize / 2, sunPaint);
        // Centre text alignment places each label under its end of the arc.
        canvas.drawText(sunrise, cx - radius, cy + textSize * 1.5f, textPaint);
        canvas.drawText(sunset, cx + radius, cy + textSize * 1.5f, textPaint);
    }
}
