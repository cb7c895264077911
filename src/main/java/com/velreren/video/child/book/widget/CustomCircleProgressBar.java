/*
 * Draws a circular progress ring with a centred percentage label. Colours, sizes, progress,
 * maximum and start side come from styled attributes, falling back to resource defaults. onMeasure
 * may replace the radius from an exact size. onDraw reuses one Paint to draw a translucent
 * background circle, then an arc sweeping progress / maxProgress of 360 degrees from the chosen
 * side, then the text. setProgress clamps its argument and schedules a redraw from any thread.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

public class CustomCircleProgressBar extends View {

    private int progressColor;
    /**
     * Starts from the attribute or dimension default; onMeasure overwrites it whenever a dimension
     * is EXACTLY.
     */
    private float radius;
    private int bgColor;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    private float progress;
    private Paint paint;
    private Rect textBounds;
    private int maxProgress;
    private String centerText;
    private int startPosition;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defstyleAttr) {
        super(context, attrs, defstyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.velreren.video.child.book.R.styleable.CustomCircleProgressBar, defstyleAttr, 0);
        progressColor = typedArray.getColor(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_progressColor, ContextCompat.getColor(getContext(), com.velreren.video.child.book.R.color.circle_progress_color));
        radius = typedArray.getDimension(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_radius, getResources().getDimensionPixelOffset(com.velreren.video.child.book.R.dimen.circle_progress_radius));
        bgColor = typedArray.getColor(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_bgColor, ContextCompat.getColor(getContext(), com.velreren.video.child.book.R.color.circle_progress_bg));
        textColor = typedArray.getColor(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_textColor, ContextCompat.getColor(getContext(), com.velreren.video.child.book.R.color.circle_progress_color));
        textSize = typedArray.getDimension(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_textSize, getResources().getDimensionPixelOffset(com.velreren.video.child.book.R.dimen.circle_progress_text_size));
        strokeWidth = typedArray.getDimension(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_strokeWidth, getResources().getDimensionPixelOffset(com.velreren.video.child.book.R.dimen.circle_progress_stroke_width));
        progress = typedArray.getFloat(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_progress, 0);
        maxProgress = typedArray.getInt(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_maxProgress, 100);
        // The default 1 selects TOP, 270 degrees. Canvas angles run clockwise from 3 o'clock, so
        // the arc starts at 12 o'clock.
        startPosition = typedArray.getInt(com.velreren.video.child.book.R.styleable.CustomCircleProgressBar_startPosition, 1);
        // The TypedArray must be recycled after the last read; all values are copied into fields
        // above.
        typedArray.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = getWidth() / 2;
        // The vertical centre is also taken from the width, so the ring is centred at (w/2, w/2).
        int y = x;

        paint.setColor(bgColor);
        // setColor also sets alpha, so setAlpha must follow it: 179 of 255 is about 70% opacity.
        paint.setAlpha(179);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(x, y, radius, paint);

        paint.setColor(progressColor);
        paint.setAlpha(255);
        // The round cap stays on the shared paint, but the full background circle has no ends for
        // it to change.
        paint.setStrokeCap(Paint.Cap.ROUND);

        RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
        float startAngle = StartSide.angleOfIndex(startPosition);
        // Example: progress 25 with max 100 gives a 90 degree sweep, drawn clockwise from
        // startAngle.
        float sweepAngle = (progress / maxProgress) * 360;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        textBounds = new Rect();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Switches the shared paint to fill for text; the next onDraw restores STROKE and the
        // stroke width before drawing the circle.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        centerText = buildPercentText();
        paint.getTextBounds(centerText, 0, centerText.length(), textBounds);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(centerText,
                getMeasuredWidth() / 2 - textBounds.width() / 2,
                baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // With an exact width the stroke's outer edge touches the bounds: width 200 and stroke
            // 10 give a radius of 95.
            radius = (width - strokeWidth) / 2;
        } else {
            // Otherwise the size comes from the radius: 2 × 95 + 10 = 200.
            width = (int) (2 * radius + strokeWidth);
        }

        int heigth = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // This branch also derives the radius from the width, so the ring's size follows the
            // width.
            radius = (width - strokeWidth) / 2;
        } else {
            heigth = (int) (radius * 2 + strokeWidth);
        }

        setMeasuredDimension(width, heigth);
    }

    private String buildPercentText() {
        // The int cast truncates, so progress 2 of 3 shows 66%.
        int percent = (int) (progress / maxProgress * 100);
        return percent + "%";
    }

    /**
     * Negative values throw; values above max are clamped, so 150 with max 100 becomes 100.
     * postInvalidate allows calls off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        this.progress = progress > maxProgress ? maxProgress : progress;

        postInvalidate();
    }

    /**
     * Maps start index 0 to 3 to canvas angles for left 180, top 270, right 0 and bottom 90.
     */
    enum StartSide {
        LEFT(0, 180),
        TOP(1, 270),
        RIGHT(2, 0),
        BOTTOM(3, 90);

        private final int index;
        private final float angle;

        StartSide(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matchesIndex(int index) {
            return this.index == index;
        }

        public static StartSide fromIndex(int index) {
            for (StartSide startSide : StartSide.values()) {
                if (startSide.matchesIndex(index)) {
                    return startSide;
                }
            }
            // Linear scan over the four sides; any unmatched index, such as 7, falls back to
            // RIGHT, which is 0 degrees.
            return RIGHT;
        }

        public static float angleOfIndex(int index) {
            final StartSide side = fromIndex(index);
            return side == null ? 0 : side.getAngle();
        }
    }

}
