/*
 * Draws an air-quality dial: a 240° ring open at the bottom, a gradient progress arc with a
 * glowing dot at its end, 61 tick marks, a pointer, and four lines of centred text. Setting
 * aqiValue stores its text and a dial score of value × 1.2 + 350, so AQI 0 to 500 maps onto the
 * 350 to 950 scale, and asks for a redraw. onMeasure must run before onDraw, since it fixes the
 * padding, radius, centre and arc rectangle that every drawing step uses. One shared Paint is
 * reconfigured before each step.
 */
package com.elvitro.zjtq.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

class AirView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private lateinit var paint: Paint
    /**
     * Bounds of the ring, set in onMeasure.
     */
    private lateinit var arcRect: RectF
    private lateinit var textBounds: Rect
    private lateinit var pointerPath: Path

    /**
     * 画笔粗细
     */
    private var strokeWidth = 0

    /**
     * 小圆点的大小
     */
    private var dotSize = 0
    var aqiValue: Int = 0
        set(value) {
            field = value
            aqiText = "" + value
            // Example: 50 gives (int)(60.0 + 350) = 410, the upper bound of the best level in
            // qualityLevel; 51 gives 411 because toInt truncates 61.2.
            dialScore = (value * 1.2 + minValue).toInt()

            // postInvalidate lets the value be set from a thread other than the UI thread.
            postInvalidate()
        }

    /**
     * 起始角度
     */
    private val startAngle = 150

    /**
     * 扫过的角度
     */
    private val sweepAngle = 240

    /**
     * 最小值
     */
    private val minValue = 350

    /**
     * 最大值
     */
    private val maxValue = 950
    /**
     * 扇形半径
     */
    private var radius = 0
    /**
     * Largest of the four paddings, set in onMeasure and applied to every side.
     */
    private var padding = 0
    /**
     * ringTop and pointerTop are y offsets computed in onMeasure; onDraw adds padding to them when
     * placing ticks and the pointer.
     */
    private var ringTop = 0f
    private var pointerTop = 0f
    private var centerX = 0f
    private var centerY = 0f
    private val label = "空气质量"

    private var dialScore = minValue //数值乘以1.2后加上最小值，以便刻度显示
    private var aqiText = "0"

    /**
     * 格式化,通过格式化输出我们所得到的时间
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * 发布时间
     */
    @JvmField
    var publishTime: String? = null

    init {
        initPaints()
    }

    /**
     * 返回所对应的各种分数等级
     */
    val qualityLevel: String
        get() {
            // In AQI terms the bounds are 410 = AQI 50, 470 = 100, 530 = 150, 590 = 200 and 710 =
            // 300; any score above 710 falls into the last level.
            return if (dialScore <= 410) {
                "优质"
            } else if (dialScore <= 470) {
                "良好"
            } else if (dialScore <= 530) {
                "轻度"
            } else if (dialScore <= 590) {
                "中度"
            } else if (dialScore <= 710) {
                "重度"
            } else{
                "严重"
            }
        }

    /**
     * 将dp转为px
     */
    private fun dpToPx(dp: Int): Int {
        // Uses the system display metrics rather than this view's context, and toInt truncates, so
        // 6dp at density 2.625 gives 15px, not 15.75.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * 将sp转为px
     */
    private fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(), Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * 将数值换算为所占的角度
     *
     * @param current 当前数值
     * @return 返回所对应的角度
     */
    private fun angleFor(current: Int): Float {
        // The sweep spans minValue to maxValue. A score of 410 gives 240 * (410 - 350) / 600 = 24°.
        return sweepAngle * (current - minValue) * 1.0f / (maxValue - minValue)
    }

    /**
     * 设置小圆点的渐变
     *
     * @param cx 中心点 x 坐标
     * @param cy 中心点 y 坐标
     * @return 返回小圆点的渐变
     */
    private fun createDotGradient(cx: Float, cy: Float): RadialGradient {
        // Opaque white out to 40% of the dot radius, then fading to alpha 80 at the edge; CLAMP
        // repeats the edge colour beyond it.
        return RadialGradient(
            cx, cy, dotSize / 2f,  // circle x, y, radius

            intArrayOf(Color.argb(255, 255, 255, 255), Color.argb(80, 255, 255, 255)),

            floatArrayOf(0.4f, 1f),

            Shader.TileMode.CLAMP
        )
    }

    /**
     * 设置圆弧的渐变
     *
     * @return 渐变后的圆弧
     */
    private fun createSweepGradient(): SweepGradient {
        // Positions are fractions of a full turn: the arc fades from transparent at 0 to alpha 200
        // at the current angle over 360, e.g. 24 / 360 ≈ 0.067 for score 410, and keeps the end
        // colour past that.
        val gradient = SweepGradient(
            centerX, centerY,

            intArrayOf(
                Color.argb(0, 255, 255, 255),

                Color.argb(200, 255, 255, 255)
            ),

            floatArrayOf(0f, angleFor(dialScore) / 360)
        )
        val matrix = Matrix()

        //Set the rotation matrix of the gradient
        matrix.setRotate(startAngle - 1f, centerX, centerY)
        gradient.setLocalMatrix(matrix)

        return gradient
    }

    /**
     * 根据角度数 计算半径为 radius 的小圆点 的坐标
     *
     * @param radius 半径
     * @param angle  角度
     * @return 坐标
     */
    private fun computePoint(radius: Float, angle: Float): FloatArray {
        val point = FloatArray(2)

        //角度转换为弧度
        val arc = Math.toRadians(angle.toDouble())

        // Angles run clockwise from the positive x axis, as in drawArc, because y grows downward;
        // each branch restates the angle within its quadrant, giving cx + cos·r, cy + sin·r.
        // Example: 174° uses arc1 = 6°, left of and slightly below the centre; angles past 360 (up
        // to 390) reach the last branch with a negative arc1 and land at the same point.
        if (angle < 90) {
            point[0] = (centerX.toDouble() + Math.cos(arc) * radius).toFloat()
            point[1] = (centerY.toDouble() + Math.sin(arc) * radius).toFloat()
        } else if (angle == 90f) {
            point[0] = centerX
            point[1] = centerY + radius
        } else if (angle > 90 && angle < 180) {
            val arc1 = (180 - angle) * Math.PI / 180.0
            point[0] = (centerX.toDouble() - Math.cos(arc1) * radius).toFloat()
            point[1] = (centerY.toDouble() + Math.sin(arc1) * radius).toFloat()
        } else if (angle == 180f) {
            point[0] = centerX - radius
            point[1] = centerY
        } else if (angle > 180 && angle < 270) {
            val arc1 = (angle - 180) * Math.PI / 180.0
            point[0] = (centerX.toDouble() - Math.cos(arc1) * radius).toFloat()
            point[1] = (centerY.toDouble() - Math.sin(arc1) * radius).toFloat()
        } else if (angle == 270f) {
            point[0] = centerX
            point[1] = centerY - radius
        } else {
            val arc1 = (360 - angle) * Math.PI / 180.0
            point[0] = (centerX.toDouble() + Math.cos(arc1) * radius).toFloat()
            point[1] = (centerY.toDouble() - Math.sin(arc1) * radius).toFloat()
        }

        return point
    }

    /**
     * 初始化画笔
     */
    private fun initPaints() {
        // Sizes are converted to pixels once here, before any measuring.
        dotSize = dpToPx(20)
        strokeWidth = dpToPx(6)

        paint = Paint() //创建画笔
        paint.isAntiAlias = true //抗锯齿效果
        paint.strokeCap = Paint.Cap.SQUARE

        //origin color is white
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.CENTER

        arcRect = RectF()
        textBounds = Rect()
        //绘制指针的路径
        pointerPath = Path()
    }

    /**
     * 返回发布时间的文字
     */
    private val formatTimeStr: String
        get() {
            if (publishTime != null) {
                // An explicit publishTime is shown as given; otherwise today's date is formatted,
                // with the formatter created on first use and reused.
                return String.format("发布时间:%s", publishTime)
            } else {
                if (dateFormat == null) {
                    dateFormat =
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                }
                return String.format("发布时间:%s", dateFormat!!.format(Date()))
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //circle
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()

        paint.alpha = 90
        // Background track over the full sweep at low alpha, from 150° at lower left clockwise to
        // 390°, i.e. 30° at lower right.
        canvas.drawArc(arcRect, startAngle.toFloat(), sweepAngle.toFloat(), false, paint)

        //current progress
        paint.alpha = 255
        // Alpha goes back to 255 before the shader is set, so the gradient's own alpha values
        // decide the fade.
        paint.shader = createSweepGradient()

        val currentAngle = angleFor(dialScore)
        canvas.drawArc(arcRect, startAngle.toFloat(), currentAngle, false, paint)

        //dot
        val dotXy = computePoint(radius - dotSize / 2f, startAngle + angleFor(dialScore))
        paint.style = Paint.Style.FILL
        paint.shader = createDotGradient(dotXy[0], dotXy[1])
        canvas.drawCircle(dotXy[0], dotXy[1], dotSize / 2f, paint)

        // 30 ticks per side; dividerAngle is 240 / (600 / 10) = 4° by integer division, so 30 × 4°
        // = 120° covers each half of the sweep.
        val dividerNum = (maxValue - minValue) / 2 / 10
        //draw the divider
        var dividerAngle = (sweepAngle / ((maxValue - minValue) / 10)).toFloat()

        // pivotAngle is a tick's position measured from the sweep start, 120° for the top tick; a
        // tick is bright (alpha 200) once the score's angle reaches it. Example: score 410 gives
        // 24°, which lights only the seven left ticks at 24°, 20° … 0°.
        var pivotAngle = sweepAngle / 2f
        val dispositionOfPivot = angleFor(dialScore)

        // The shader must be cleared here, or ticks and text would be painted with the dot
        // gradient.
        paint.shader = null
        paint.alpha = if (dispositionOfPivot >= pivotAngle) 200 else 80

        //draw the center divider
        canvas.save()

        val dividerHeight = 1f
        // Every tick is drawn at the top of the ring, the middle of the sweep, and rotated into
        // place; with the 6dp stroke and square cap still set, each 1px line renders as a small
        // block.
        canvas.drawLine(centerX, ringTop + padding, centerX, ringTop + padding - dividerHeight, paint)

        //draw the left divider
        for (n in 0 until dividerNum) {
            // Rotations accumulate, so the nth tick sits (n + 1) × 4° left of the top; restore
            // undoes them all before the right side is drawn.
            canvas.rotate(-dividerAngle, centerX, centerY)
            pivotAngle -= dividerAngle
            paint.alpha = if (dispositionOfPivot >= pivotAngle) 200 else 80
            canvas.drawLine(centerX, ringTop + padding, centerX, ringTop + padding - dividerHeight, paint)
        }
        //恢复到上一个的save
        canvas.restore()

        //draw the right divider
        canvas.save()

        pivotAngle = sweepAngle / 2f
        for (n in 0 until dividerNum) {
            // Mirror of the left side: rotations and pivotAngle now grow clockwise from the top.
            canvas.rotate(dividerAngle, centerX, centerY)
            pivotAngle += dividerAngle

            paint.alpha = if (dispositionOfPivot >= pivotAngle) 200 else 80

            canvas.drawLine(centerX, ringTop + padding, centerX, ringTop + padding - dividerHeight, paint)
        }
        //恢复到上一个的save
        canvas.restore()

        //draw the pointer
        canvas.save()

        // The pointer is drawn at the top and turned by the score's offset from mid-sweep, e.g.
        // 24° gives a rotation of -96°.
        canvas.rotate(dispositionOfPivot - sweepAngle / 2f, centerX, centerY)

        paint.alpha = 255
        paint.style = Paint.Style.FILL
        pointerPath.reset()
        // Triangle with its apex at padding + pointerTop and a 4dp base 5dp below it, pointing
        // outward at the ring.
        pointerPath.moveTo(centerX, padding + pointerTop)
        pointerPath.rLineTo(-dpToPx(2).toFloat(), dpToPx(5).toFloat())
        pointerPath.rLineTo(dpToPx(4).toFloat(), 0f)
        pointerPath.close()

        canvas.drawPath(pointerPath, paint)

        // The stroke width stays at 1dp after this; the next onDraw resets it at the start.
        paint.strokeWidth = dpToPx(1).toFloat()
        paint.style = Paint.Style.STROKE

        //draw the pointer point
        val pointerPointY = padding + pointerTop + dpToPx(6) + dividerHeight
        canvas.drawCircle(centerX, pointerPointY, dpToPx(2).toFloat(), paint)

        //恢复到上一个的save
        canvas.restore()

        paint.style = Paint.Style.FILL
        paint.alpha = 160
        // Text is centred on centerX by the CENTER alignment set in initPaints, and each y is a
        // baseline relative to the dial centre.
        paint.textSize = dpToPx(12).toFloat()
        canvas.drawText(label, centerX, centerY - dpToPx(55), paint)

        paint.style = Paint.Style.FILL
        paint.alpha = 255
        paint.textSize = dpToPx(16).toFloat()
        canvas.drawText(qualityLevel, centerX, centerY - dpToPx(30), paint)

        paint.style = Paint.Style.FILL
        paint.textSize = dpToPx(35).toFloat()
        paint.alpha = 255
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(aqiText, centerX, centerY + dpToPx(10), paint)

        paint.style = Paint.Style.FILL
        paint.alpha = 160
        paint.textSize = dpToPx(12).toFloat()
        canvas.drawText(formatTimeStr, centerX, centerY + dpToPx(40), paint) //发布时间
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The largest padding is applied on all four sides so the ring stays centred.
        padding = max(
            max(paddingLeft, paddingTop),
            max(paddingRight, paddingBottom)
        )
        setPadding(padding, padding, padding, padding)

        // ringTop clears half the dot plus 8dp; pointerTop sits a full stroke width plus 4dp below
        // it.
        ringTop = padding + dotSize / 2f + dpToPx(8)
        pointerTop = ringTop + strokeWidth + dpToPx(4)

        // Desired width is 220dp, and the height is 50dp less because the ring is open at the
        // bottom, so at 220dp the view is 220 × 170dp.
        val width = resolveSize(dpToPx(220), widthMeasureSpec)
        radius = (width - padding * 2) / 2

        setMeasuredDimension(width, width - dpToPx(50))

        centerX = measuredWidth / 2f
        // The centre sits at half the width on both axes, so the 50dp taken off the height comes
        // from below it.
        centerY = centerX

        // Inset by padding plus half the dot size so the dot is not clipped.
        arcRect.set(padding + dotSize / 2f, padding + dotSize / 2f, measuredWidth - padding - dotSize / 2f,
            measuredWidth - padding - dotSize / 2f)

        paint.textSize = spToPx(10).toFloat()
        paint.getTextBounds("0", 0, 1, textBounds)
    }
}
