package com.velreren.video.child.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

@SuppressLint("AppCompatCustomView")
public class ResultOkView extends View {
    private Paint paint;
    private PathMeasure circleMeasure;
    private PathMeasure checkMeasure;
    private Path circlePath;
    private Path checkPath;
    float progress;
    private float checkLength;
    private float circleLength;

    public ResultOkView(Context context) {
        super(context,null);
        initView(context, null);
    }

    public ResultOkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ResultOkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The diameter comes from the circleView_w attribute, falling back to normal_4button_w; the
     * circle is inset by the 6px stroke so it is not clipped.
     */
    private void initView(Context context, AttributeSet attrs) {
        int defaultValue = context.getResources().getDimensionPixelOffset(R.dimen.normal_4button_w);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circleView);
        int tatalWidth = a.getDimensionPixelOffset(R.styleable.circleView_w, defaultValue);
        a.recycle();
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF761B"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        // Only the default radius of 100 applies when the width is zero or negative; the circle
        // centre still uses the width.
        int radius = tatalWidth > 0 ? tatalWidth >> 1 : 100;
        radius -= 6;
        Path bigCircle = new Path();
        bigCircle.addCircle( tatalWidth >> 1, tatalWidth >> 1, radius, Path.Direction.CCW);
        circlePath = new Path();
        circleMeasure = new PathMeasure(bigCircle, false);
        circleLength = circleMeasure.getLength();
        checkPath = new Path();
        Path temp = new Path();
        // The check mark's points scale with the radius, so it stays in proportion to the circle
        // at any size.
        temp.moveTo(tatalWidth >> 2, tatalWidth >> 1);
        temp.lineTo(radius,radius* 1.33f);
        temp.lineTo(radius * 1.54f,radius* 0.7f);
        checkMeasure = new PathMeasure(temp, false);
        checkLength = checkMeasure.getLength();
        // Progress runs 0 to 2 over 1.5s: 0..1 draws the circle, 1..2 the check mark.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 2);
        valueAnimator.addUpdateListener(new ProgressUpdateListener(this));
        valueAnimator.setDuration(1500);
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePath.reset();
        checkPath.reset();
        // A zero-length lineTo works around older hardware-accelerated rendering dropping segments
        // extracted by getSegment.
        circlePath.lineTo(0,0);
        checkPath.lineTo(0,0);
        float circleStop = circleLength*progress;
        circleMeasure.getSegment(0, circleStop, circlePath, true);
        // While progress is under 1 the stop distance is negative, so no check segment is
        // produced.
        checkMeasure.getSegment(0, (progress-1)* checkLength, checkPath, true);
        canvas.drawPath(circlePath, paint);
        canvas.drawPath(checkPath, paint);
    }
}
