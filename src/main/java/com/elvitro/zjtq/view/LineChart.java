/*
 * Draws a chart of daily weather from a list of DailyWeather: in type 0, smooth high and low
 * temperature curves over three dashed guide lines labelled max, mid and min; in type 1, a row of
 * rain icons or plain circles, one per day. Each onDraw recomputes the temperature extremes, the
 * column spacing and every point's position from the list, then draws a highlight line and a
 * tooltip for the touched or default day. Touch handlers store the finger position and call
 * invalidate, so the highlight is re-picked on the next draw. dispatchTouchEvent asks the parent
 * to stop intercepting once a horizontal step is large enough, and the listener hears about each
 * draw, move and release.
 */
package com.elvitro.zjtq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.elvitro.zjtq.R;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    /**
     * Scales half the span from the previous point to the next into each Bezier control offset; 0
     * puts the control points on the data points and gives straight segments, while larger values
     * round the curve more.
     */
    private float smoothness = 0.36f;
    private Paint highLinePaint, lowLinePaint, highlightLinePaint, axisTextPaint, subTextPaint,
            gridPaint, dashPaint, tooltipBgPaint, tooltipTextPaint, rainPaint,circlePaint;
    private ArrayList<DailyWeather> dataList;
    /**
     * All three are recomputed on every draw with data; averageTemp is the integer mean of the
     * per-day integer midpoints and is not used for drawing.
     */
    public int maxTemp, minTemp, averageTemp;
    public int type = 0;//0，温度曲线。1，下雨展示
    private boolean touchActive;
    /**
     * -1 means no touch yet, and onDraw then falls back to the firstRainIndex column.
     */
    private float touchX = -1;
    private float touchY = -1;
    /**
     * While false, onDraw ignores touchX and highlights the default column; that branch sets it to
     * true, so later draws follow the touch.
     */
    public boolean selected = false;
    public LineChart(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * The x and y factors are computed separately, so the aspect ratio is not kept; for example,
     * 100x50 scaled to 60x60 uses 0.6 and 1.2, and the final true turns on filtering.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / (float) width;
        float scaleHeight = ((float) newHeight) / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }


    /**
     * invalidate makes onDraw pick the highlighted day again from the new x.
     */
    private void setTouchPoint(boolean active, float x, float y) {
        touchActive = active;
        touchX = x;
        touchY = y;
        invalidate();
    }


    /**
     * Horizontal spacing between day columns, set in onDraw to plot width divided by day count; 10
     * only before the first draw. dispatchTouchEvent uses half of it as the drag threshold.
     */
    float itemWidth = 10;


    /**
     * With one point, the path holds only moveTo and nothing shows; null or empty input returns
     * before drawing.
     */
    private void drawSmoothLine(Canvas canvas, ArrayList<PointF> linePoint, Paint paint) {
        Path path = new Path();
        if (linePoint == null || linePoint.size() == 0) return;
        List<PointF> mDataQueue = new ArrayList<>();
        mDataQueue.addAll(linePoint);
        path.moveTo(mDataQueue.get(0).x, mDataQueue.get(0).y);
        //贝塞尔曲线的控制点
        float controlX = 0f;
        float controlY = 0f;
        //数据点
        PointF current;
        PointF previous;
        // Each segment runs from previous to current. controlX/Y start at 0, so the first segment's
        // first control point is the first data point itself.
        for (int i = 1; i < mDataQueue.size(); i++) {
            current = mDataQueue.get(i);
            previous = mDataQueue.get(i - 1);
            // 第一个控制点：前一个点加上一轮的控制偏移
            float firstControlX = previous.x + controlX;
            float firstControlY = previous.y + controlY;
            //再次点是末尾点的下一个点，没有则使用当前点
            int next = i + 1 > mDataQueue.size() - 1 ? i : i + 1;
            PointF nextPoint = mDataQueue.get(next);
            //y1 y2用来计算控制点
            float x1 = previous.x;
            float y1 = previous.y;
            float x2 = nextPoint.x;
            float y2 = nextPoint.y;
            /**根据后面的一个点计算当前的控制点*/
            controlX = (x2 - x1) / 2 * smoothness;
            controlY = (y2 - y1) / 2 * smoothness;
            //如果第一个控制点的y与当前点相同，第二个控制点y=当前点的y
            path.cubicTo(firstControlX, firstControlY, current.x - controlX, firstControlY == current.y ? current.y : current.y - controlY, current.x, current.y);
        }

        canvas.drawPath(path, paint);

    }


    /**
     * Every constructor calls this; text sizes are converted from dp, while stroke widths stay in
     * raw pixels. circlePaint's colour is set again in onDraw before each marker ring.
     */
    public void initPaints(Context context) {
        highLinePaint = new Paint();
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setAntiAlias(true);
        highLinePaint.setDither(true);
        highLinePaint.setColor(Color.parseColor("#f5b937"));
        highLinePaint.setStrokeWidth(4);

        lowLinePaint = new Paint();
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setAntiAlias(true);
        lowLinePaint.setDither(true);
        lowLinePaint.setColor(Color.parseColor("#64a7f6"));
        lowLinePaint.setStrokeWidth(4);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(Color.parseColor("#CCEEEEEE"));
        gridPaint.setStrokeWidth(3);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(Color.parseColor("#99C5C0C0"));
        dashPaint.setStrokeWidth(4);
        // Dashes of 10 px drawn, 10 px gap.
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
        dashPaint.setPathEffect(effects);


        rainPaint = new Paint();
        rainPaint.setStyle(Paint.Style.FILL);
        rainPaint.setAntiAlias(true);
        rainPaint.setDither(true);
        rainPaint.setColor(Color.parseColor("#EAEAEA"));
        rainPaint.setStrokeWidth(3);


        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.parseColor("#43A0FD"));
        circlePaint.setStrokeWidth(3);


        highlightLinePaint = new Paint();
        highlightLinePaint.setStyle(Paint.Style.STROKE);
        highlightLinePaint.setAntiAlias(true);
        highlightLinePaint.setDither(true);
        highlightLinePaint.setColor(Color.parseColor("#43A0FD"));
        highlightLinePaint.setStrokeWidth(3);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setDither(true);
        axisTextPaint.setColor(Color.parseColor("#333333"));
        axisTextPaint.setTextAlign(Paint.Align.CENTER);
        axisTextPaint.setTextSize(dp2px(context, 13));

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);
        subTextPaint.setDither(true);
        subTextPaint.setColor(Color.parseColor("#A5A5A5"));
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint.setTextSize(dp2px(context, 10));

        tooltipBgPaint = new Paint();
        tooltipBgPaint.setAntiAlias(true);
        tooltipBgPaint.setDither(true);
        tooltipBgPaint.setColor(Color.parseColor("#43A0FD"));
        tooltipBgPaint.setTextAlign(Paint.Align.CENTER);
        tooltipBgPaint.setTextSize(dp2px(context, 13));

        tooltipTextPaint = new Paint();
        tooltipTextPaint.setAntiAlias(true);
        tooltipTextPaint.setDither(true);
        tooltipTextPaint.setColor(Color.parseColor("#FFFFFF"));
        tooltipTextPaint.setTextAlign(Paint.Align.CENTER);
        tooltipTextPaint.setTextSize(dp2px(context, 13));

    }


    float lastTouchX;
    float lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.e("onTouchEvent", "ACTION_MOVE:");

        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            // Allow ScrollView to intercept touch events.
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dx = (int) Math.abs(ev.getX() - lastTouchX);
            // Check if the x movement is larger than half an item width.
            if (dx > itemWidth / 2) {
                // Disallow ScrollView to intercept touch events.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            Log.e("dispatchTouchEvent", "ACTION_MOVE:" + dx);
        }
        Log.e("dispatchTouchEvent", "" + ev.getAction());
        // Update the last touch coordinates.
        lastTouchX = x;
        lastTouchY = y;

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Public, and also set through setOnLineChartListener; null means no callbacks.
     */
    public OnLineChartListener listener;
    private float downX;

    /**
     * onChartDrawn fires at the end of every draw that has data, onChartMove on each MOVE, and
     * onChartRelease on UP or CANCEL.
     */
    public interface OnLineChartListener {
        void onChartDrawn();

        void onChartMove();

        void onChartRelease();
    }

    /**
     * First "yu" or "lei" day found by the last type 1 draw, and the default highlighted column;
     * 0 when no such day exists.
     */
    public int firstRainIndex = 0;

    /**
     * Keeps the caller's list itself, so later changes to it appear on the next draw.
     */
    public void setData(ArrayList<DailyWeather> dates) {
        this.dataList = dates;
        invalidate();

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn and the listener is not told.
        if (dataList == null || dataList.size() <= 0) return;
        // Both extremes start from the first day's high, then every high and low widens them.
        maxTemp = dataList.get(0).getHighTemp();
        minTemp = dataList.get(0).getHighTemp();
        int midpointSum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            DailyWeather dailyWeather = dataList.get(i);
            // Integer division per day, for example high 25 and low 18 give 21.
            midpointSum += (dailyWeather.getHighTemp() + dailyWeather.getLowTemp()) / 2;
            if (dailyWeather.getHighTemp() > maxTemp) {
                maxTemp = dailyWeather.getHighTemp();
            }
            if (dailyWeather.getLowTemp() > maxTemp) {
                maxTemp = dailyWeather.getLowTemp();
            }
            if (dailyWeather.getHighTemp() < minTemp) {
                minTemp = dailyWeather.getHighTemp();
            }
            if (dailyWeather.getLowTemp() < minTemp) {
                minTemp = dailyWeather.getLowTemp();
            }
        }
        averageTemp = midpointSum / dataList.size();
        float txtMax = axisTextPaint.measureText(maxTemp + "°");

        // The left margin fits the max label plus 20 px; type 1 has no labels and uses a fixed 20.
        float textWidth = 20 + txtMax;
        if (type == 1) {
            textWidth = 10 + 10;
        }
        Log.e("onDraw", "textWidth:" + textWidth);
        float width = getWidth() - textWidth;
        // Leaves room at the bottom for the date row: one small text height plus 20 px.
        float height = getHeight() - (subTextPaint.getTextSize() + 20);

        // A quarter of the drawing height; the guide lines sit at one, two and three quarters.
        float dash = height / 4.0f;
        // Example: view width 1000 and margin 60 give 940, and with 10 days each column is 94, so
        // the last x is 60 + 9*94 = 906, one column short of the edge.
        itemWidth = width / dataList.size();
        Log.e("onDraw", "lineValues:" + dataList.size());
        Log.e("onDraw", "averageWidth:" + itemWidth);
        Log.e("onDraw", "width:" + width);


        ArrayList<PointF> highPoints = new ArrayList<>();
        ArrayList<PointF> lowPoints = new ArrayList<>();
        // Grid lines stop this far up so they end above the date labels.
        float newHeight = height - subTextPaint.getTextSize() - 20;
        // Pixels per degree, so that max to min covers two quarters. For example, height 400 gives
        // dash 100, and max 30 with min 20 gives 20 px per degree. Equal extremes put every point
        // on the min line.
        float pixelsPerDegree = maxTemp == minTemp ? 0 : (dash * 2) / (maxTemp - minTemp);
        float maxX = 0;

        for (int i = 0; i < dataList.size(); i++) {
            DailyWeather dailyWeather = dataList.get(i);
            float x = textWidth + i * itemWidth;
            if (i == 0) {
                // The first column is nudged 1 px right of the margin.
                x = textWidth + 1;
            }
            canvas.drawLine(x, 0, x, newHeight, gridPaint);
            // The last column's x is kept as maxX, where the dashed guide lines end.
            if (i == dataList.size() - 1) {
                canvas.drawLine(x, 0, x, newHeight, gridPaint);
                Log.e("onDraw", "maxX" + x);
                maxX = x;
            }
            // maxTemp lands on y = height - 3*dash = dash and minTemp on 3*dash; for example,
            // height 400 puts max at 100 and min at 300, on the first and third guide lines.
            highPoints.add(new PointF(x, (height - ((dailyWeather.getHighTemp() - minTemp) * pixelsPerDegree) - dash)));
            lowPoints.add(new PointF(x, (height - ((dailyWeather.getLowTemp() - minTemp) * pixelsPerDegree) - dash)));

            // The first date is shifted right so that it starts at its column, and the last is
            // shifted left so that it ends at its column; in between, only every eighth day (i =
            // 7, 15, ...) gets a label.
            if (i == 0) {
                float textwidth = subTextPaint.measureText(dailyWeather.getMonth() + "/" + dailyWeather.getDay());
                canvas.drawText(dailyWeather.getMonth() + "/" + dailyWeather.getDay(), x + textwidth / 2, height - subTextPaint.getTextSize() + 20, subTextPaint);
            } else if (i == dataList.size() - 1) {
                float textwidth = subTextPaint.measureText(dailyWeather.getMonth() + "/" + dailyWeather.getDay());
                canvas.drawText(dailyWeather.getMonth() + "/" + dailyWeather.getDay(), x - textwidth / 2, height - subTextPaint.getTextSize() + 20, subTextPaint);
            } else {
                if ((i + 1) % 8 == 0) {
                    float textwidth = subTextPaint.measureText(dailyWeather.getMonth() + "/" + dailyWeather.getDay());
                    canvas.drawText(dailyWeather.getMonth() + "/" + dailyWeather.getDay(), x + textwidth / 3, height - subTextPaint.getTextSize() + 20, subTextPaint);
                }

            }

        }
        // Rain days (type "yu" or "lei") get an icon centred on the column at mid height, and
        // other days get a circle; firstRainIndex is reset on each draw and keeps the first rain
        // day, or 0 if there is none.
        if (type == 1) {
            boolean first = false;
            firstRainIndex = 0;
            for (int i = 0; i < dataList.size(); i++) {
                DailyWeather dailyWeather = dataList.get(i);

                PointF p = highPoints.get(i);
                if ("yu".equals(dailyWeather.getWeatherType()) || "lei".equals(dailyWeather.getWeatherType())) {
                    if (!first) {
                        firstRainIndex = i;
                        first = true;
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rain);
                    // Square icon one column wide plus 10 px; the resource is decoded and scaled
                    // again for every rain day on every draw.
                    int iconSize = (int) itemWidth + 10;
                    Bitmap rainIcon = scaleBitmap(bitmap, iconSize, iconSize);
                    canvas.drawBitmap(rainIcon, p.x - (iconSize / 2), height / 2 - (iconSize / 2), rainPaint);
                    Log.e("onDraw", "line 下雨:" + i + "----------" + p.x);
                } else {
                    canvas.drawCircle(p.x, height / 2, itemWidth / 3 + 2, rainPaint);
                    Log.e("onDraw", "line 不下雨:" + i);
                }


            }
        }
        if (type == 0) {
            // Integer midpoint, for example max 31 and min 20 give 20 + 5 = 25.
            int middleTemp = minTemp + ((maxTemp - minTemp) / 2);
            // Three dashed lines at dash, 2*dash and 3*dash, from the margin to maxX, each with
            // its label centred in the margin and its text baseline on the line.
            for (int index = 0; index < 3; index++) {
                if (index == 0) {
                    canvas.drawLine(textWidth, dash * (index + 1), maxX, dash * (index + 1 ), dashPaint);
                } else {
                    canvas.drawLine(textWidth, dash * (index + 1), maxX, dash * (index + 1), dashPaint);
                }

                if (index == 0) {
                    canvas.drawText(maxTemp + "°", textWidth / 2, dash * (index + 1), axisTextPaint);
                }
                if (index == 1) {
                    canvas.drawText(middleTemp + "°", textWidth / 2, dash * (index + 1), axisTextPaint);
                }
                if (index == 2) {
                    canvas.drawText(minTemp + "°", textWidth / 2, dash * (index + 1), axisTextPaint);
                }
            }


            // The high curve is drawn first, so the low curve lies on top where they meet.
            drawSmoothLine(canvas, highPoints, highLinePaint);
            drawSmoothLine(canvas, lowPoints, lowLinePaint);
            Log.e("onDraw", "------------");
            Log.e("onDraw", "maxX:" + maxX);
            Log.e("onDraw", "averagTem:" + middleTemp);
            Log.e("onDraw", "minTem:" + minTemp);
        }

        PointF pointF = null;
        DailyWeather dailyWeather = null;
        // A touch left of 0 picks the first day and one past the last point picks the last.
        // Otherwise the loop takes a column whose x is at or right of the touch and whose left
        // neighbour is at or left of it; later matches overwrite earlier ones, so columns at 61,
        // 154 and 248 with touchX 100 select 154.
        if (touchX != -1 && selected) {

            if (touchX < 0) {
                pointF = highPoints.get(0);
                dailyWeather = dataList.get(0);
                canvas.drawLine(pointF.x, 0, pointF.x, newHeight, highlightLinePaint);
            } else if (touchX > highPoints.get(highPoints.size() - 1).x) {
                dailyWeather = dataList.get(dataList.size() - 1);
                pointF = highPoints.get(highPoints.size() - 1);
                canvas.drawLine(pointF.x, 0, pointF.x, newHeight, highlightLinePaint);
            } else {
                float lastX = 0;
                for (int i = 0; i < highPoints.size(); i++) {

                    PointF p = highPoints.get(i);
                    if (lastX <= touchX && touchX <= p.x) {

                        dailyWeather = dataList.get(i);
                        pointF = p;
                        canvas.drawLine(pointF.x, 0, pointF.x, newHeight, highlightLinePaint);
                    }
                    lastX = p.x;

                }
            }
        } else {
            // Default highlight: in type 0 this uses whatever firstRainIndex the last type 1 draw
            // left, or 0.
            selected = true;
            pointF = highPoints.get(firstRainIndex);
            dailyWeather = dataList.get(firstRainIndex);
            canvas.drawLine(pointF.x, 0, pointF.x, newHeight, highlightLinePaint);

        }

        if (pointF != null) {
            // The marker of three rings (radius 22, 20, 15) sits on the high curve and is drawn
            // only in type 0.
            if (type == 0) {
                circlePaint.setColor(Color.parseColor("#cceeeeee"));
                canvas.drawCircle(pointF.x, pointF.y, 22, circlePaint);
                circlePaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawCircle(pointF.x, pointF.y, 20, circlePaint);
                circlePaint.setColor(Color.parseColor("#f5b937"));
                canvas.drawCircle(pointF.x, pointF.y, 15, circlePaint);
            }
            if (dailyWeather != null) {
                // Reads as " month月day日 weather high~low° " with a space at each end.
                String text = " " + dailyWeather.getMonth() + "月" + dailyWeather.getDay() + "日 " + dailyWeather.getWeather() + " " + dailyWeather.getHighTemp() + "~" + dailyWeather.getLowTemp() + "° ";
                float textwidth = tooltipBgPaint.measureText(text);

                // The box is the text width plus 10 px on each side and two text heights tall,
                // pinned to the top.
                float right = pointF.x + (textwidth / 2) + 10;
                float left = pointF.x - (textwidth / 2) - 10;
                float top = 0;
                float bottom = top + (2 * tooltipTextPaint.getTextSize());


                // When the box would pass the left edge, it starts at the first column instead.
                // For any first x above 0, x equals that x, so the box keeps width text + 20; for
                // example, text 200 and first x 61 give 61 to 281.
                if (left < 0) {
                    float x = (textwidth + 20) - highPoints.get(0).x < (textwidth + 20) ? highPoints.get(0).x : 0;
                    canvas.drawRoundRect(new RectF(highPoints.get(0).x, top, (textwidth + 20) + x, bottom), 15f, 15f, tooltipBgPaint);
                    canvas.drawText(text, highPoints.get(0).x + (textwidth / 2) + 10, (bottom / 2) + (tooltipTextPaint.getTextSize() / 3), tooltipTextPaint);
                } else if (pointF.x + (textwidth / 2) > highPoints.get(highPoints.size() - 1).x) {
                    float boxLeft = (highPoints.get(highPoints.size() - 1).x - textwidth - 20);
                    canvas.drawRoundRect(new RectF(boxLeft, top, highPoints.get(highPoints.size() - 1).x, bottom), 15f, 15f, tooltipBgPaint);
                    canvas.drawText(text, highPoints.get(highPoints.size() - 1).x - (textwidth / 2) - 10, (bottom / 2) + (tooltipTextPaint.getTextSize() / 3), tooltipTextPaint);
                } else {
                    canvas.drawRoundRect(new RectF(left, top, right, bottom), 15f, 15f, tooltipBgPaint);
                    canvas.drawText(text, pointF.x + 3, (bottom / 2) + (tooltipTextPaint.getTextSize() / 3), tooltipTextPaint);
                }

            }
        }
        // Called after every draw that had data, including ones caused by touch.
        if (listener != null) {
            listener.onChartDrawn();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList == null || dataList.size() == 0) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                //手指离开
                Log.e("onTouchEvent", "ACTION_UP: " + event.getX());
                if (listener != null) {
                    listener.onChartRelease();
                }

                break;
            case MotionEvent.ACTION_DOWN:
                //第一根手指放在屏幕上（down是表示第一根手指，手指点在屏幕上）
                downX = event.getX();
                setTouchPoint(true, event.getX(), event.getY());


                break;
            case MotionEvent.ACTION_MOVE:
                //手指没有离开，并且移动（重复执行，只要没有离开就可以移动）
                setTouchPoint(true, event.getX(), event.getY());

                if (listener != null) {
                    listener.onChartMove();
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                setTouchPoint(false, event.getX(0), event.getY(0));

                break;

        }
        return true;

    }

    public LineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Each constructor calls initPaints before any draw.
     */
    public LineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; for example, 13 dp at density 2.75
        // gives 35.75 + 0.5, cast to 36.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnLineChartListener(OnLineChartListener listener) {
        this.listener = listener;
    }


    /**
     * Does not call invalidate; the new mode appears on the next draw.
     */
    public void setType(int type) {
        this.type = type;
    }
}
