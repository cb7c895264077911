/*
 * Draws a ring-shaped progress indicator: a translucent background circle, an arc in the progress
 * colour covering progress/maxProgress of a full turn from one of four start sides, and, if
 * enabled, the truncated percent centred in the view. The constructor reads colours, sizes, start
 * side and ring alpha from styled attributes, falling back to resources. setProgress clamps the
 * value and posts a redraw. onMeasure derives the radius from an exact width, or the size from the
 * radius otherwise. onDraw uses the width's centre for both axes, so the ring assumes a square
 * view.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources6.DrawableResourceIds;

public class CustomCircleProgressBar extends View {
    private String percentText;
    /**
     * setProgress only writes whole numbers clamped to [0, maxProgress]; the XML attribute value
     * is taken as given.
     */
    private float progress, radius, textSize, strokeWidth;
    private int maxProgress;
    private int progressColor;
    private int backgroundColor;
    private int textColor;
    private Paint paint;
    private boolean showText;
    RectF arcBounds;
    private Rect textBounds;
    /**
     * Index 0 to 3 mapped to a start angle by Side; the default 1 starts the arc at the top.
     */
    private int startSide;
    /**
     * Alpha from 0 to 255 for the background ring only; the default 179 is about 70% opaque.
     */
    private int alpha;

    /**
     * Angles follow Canvas arcs, measured clockwise from three o'clock, so 270 is the top and 90
     * the bottom.
     */
    enum Side {
        LEFT(0, 180),
        TOP(1, 270),
        RIGHT(2, 0),
        BOTTOM(3, 90);

        private final int index;
        private final float angle;

        Side(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        /**
         * Through fromIndex's fallback, an unknown index gives RIGHT's angle, 0 degrees.
         */
        public static float angleForIndex(int index) {
            Side side = fromIndex(index);
            if (side == null) {
                return 0f;
            } else {
                return side.getAngle();
            }
        }

        /**
         * Linear scan over the four sides; an unmatched index such as 7 falls back to RIGHT.
         */
        public static Side fromIndex(int index) {
            for (Side side : Side.values()) {
                if (side.matchesIndex(index)) {
                    return side;
                }
            }
            return RIGHT;
        }

        public boolean matchesIndex(int index) {
            return this.index == index;
        }

        public float getAngle() {
            return angle;
        }
    }


    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        // Explicit XML attributes win over the default style, and each read below supplies a
        // resource value for when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0);
        progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor, ContextCompat.getColor(getContext(), R.color.progressDefault));
        radius = a.getDimension(R.styleable.CircleProgressBar_radius, getResources().getDimensionPixelOffset(R.dimen.circleRadius));
        backgroundColor = a.getColor(R.styleable.CircleProgressBar_bgColor, ContextCompat.getColor(getContext(), R.color.ringDefault));
        textColor = a.getColor(R.styleable.CircleProgressBar_textColor, ContextCompat.getColor(getContext(), R.color.ringDefault));
        textSize = a.getDimension(R.styleable.CircleProgressBar_textSize, getResources().getDimensionPixelOffset(R.dimen.circleTextSize));
        strokeWidth = a.getDimension(R.styleable.CircleProgressBar_strokeWidth, getResources().getDimensionPixelOffset(R.dimen.circleStrokeWidth));
        progress = a.getFloat(R.styleable.CircleProgressBar_progress, 0);
        showText = a.getBoolean(R.styleable.CircleProgressBar_showText, true);
        maxProgress = a.getInt(R.styleable.CircleProgressBar_maxProgress, 100);
        startSide = a.getInt(R.styleable.CircleProgressBar_startPosition, 1);
        alpha = a.getInt(R.styleable.CircleProgressBar_ringAlpha, 179);
        // The TypedArray goes back to the pool here and must not be read after this.
        a.recycle();
        paint = new Paint();
    }

    /**
     * The cast truncates toward zero: progress 33 of max 200 is 16.5, shown as "16%". With max 0
     * and progress 0, the NaN result casts to 0, giving "0%".
     */
    private String formatPercent() {
        return (int) ((progress / (float) maxProgress) * 100f) + "%";
    }

    /**
     * set max progress
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        // The stored progress is left as it is and no redraw is requested here, so a lower max
        // takes effect on the next setProgress or redraw.
        this.maxProgress = maxProgress;
    }

    /**
     * set current progress, capped at the max progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above the max are clamped: with max 100, setProgress(150) stores 100.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        // postInvalidate schedules onDraw on the UI thread, so this can be called from a worker
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 最外层的大圆环
         */
        int centre = getWidth() / 2;
        paint.setColor(backgroundColor); // 设置圆环的颜色

        // Alpha is set after setColor because setColor replaces the paint's alpha with the
        // colour's own.
        paint.setAlpha(alpha); // 设置圆环的透明度
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        /**
         * 画进度百分比
         */
        paint.setColor(progressColor);
        // The paint is shared, so the ring's reduced alpha is reset to opaque before drawing the
        // arc.
        paint.setAlpha(255);
        paint.setStrokeCap(Paint.Cap.ROUND); // 定义线段断电
        // The bounds object is created once and reused; it is reset from the current radius and
        // size on every draw.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        // Same square as the background circle, so the arc lies exactly over the ring.
        arcBounds.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // 根据进度画圆弧
        canvas.drawArc(arcBounds, Side.angleForIndex(startSide), (progress / (float) maxProgress) * 360f, false, paint);

        if (showText) {
            if (textBounds == null) {
                textBounds = new Rect();
            }
            /**
             * 画进度百分比
             */
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The text is filled, not outlined with the ring's stroke.
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);

            percentText = formatPercent();
            // The measured width is used below to centre the text horizontally.
            paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // The baseline is chosen so the box from the font's top to bottom is centred. With
            // height 100, top -22 and bottom 6: (100-6-22)/2 is 36, plus 22 gives a baseline of
            // 58, and the box spans 36 to 64 around 50.
            float textY = ((getMeasuredHeight() - fontMetrics.bottom) + fontMetrics.top) / 2
                    - fontMetrics.top;
            // Integer arithmetic: half the view width minus half the text width.
            canvas.drawText(percentText, getMeasuredWidth() / 2 - textBounds.width() / 2, textY, paint); // 画出进度百分比
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an exact width the ring's outer edge touches the sides: width 200 and stroke 10
        // give radius 95.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            radius = (width - strokeWidth) / 2;
        } else {
            // For AT_MOST and UNSPECIFIED the spec size is replaced, not capped: radius 50 and
            // stroke 10 give 110.
            width = (int) (radius * 2 + strokeWidth);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Even for an exact height, the radius is computed again from the width, so the radius
            // always follows the width.
            radius = (width - strokeWidth) / 2;
        } else {
            height = (int) (radius * 2 + strokeWidth);
        }

        setMeasuredDimension(width, height);
    }


}
