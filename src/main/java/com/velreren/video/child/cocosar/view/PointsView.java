/*
 * Draws a marker bitmap at each point of a corner-point set, scaled from the points' coordinates
 * into the view's. init decodes the bitmap once. setPoints stores the points with x and y scale
 * factors, and onDraw multiplies each point by them before drawing. clearPoints empties the set
 * and redraws.
 */
package com.velreren.video.child.cocosar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.ar.recg.CornerPoint;
import com.velreren.video.child.R;

public class PointsView extends View {

    private int pointCount;
    private Bitmap bitmap;
    private Paint paint;
    private CornerPoint[] points;
    private float scaleX = 1f, scaleY = 1f;

    public PointsView(Context context) {
        super(context);
        init();
    }

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes whatever the mode, so under wrap_content the view fills the space
        // its parent offers instead of shrinking.
        setMeasuredDimension(wSize, hSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // pointCount guards the loop, so onDraw never walks points after clearPoints has set it to
        // null.
        if (pointCount > 0) {
            for (CornerPoint pt : points) {
                // Scaled coordinates are truncated to int. For example, x 100.6 with scaleX 1.5
                // gives 150.9 and is drawn at 150.
                drawPoint(canvas, (int) (pt.x * scaleX), (int) (pt.y * scaleY));
            }
        }
    }

    public void init() {
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ar_browser_drawable_trigger_point);
    }

    public void setPoints(CornerPoint[] points, float scaleX, float scaleY) {
        // A null array throws here on length. The array is kept by reference, not copied. There is
        // no invalidate, so new points appear on the next redraw, unlike clearPoints.
        this.pointCount = points.length;
        this.points = points;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void clearPoints() {
        this.pointCount = 0;
        this.points = null;
        invalidate();
    }

    public void drawPoint(Canvas canvas, int x, int y) {
        // The bitmap's top-left corner, not its centre, is placed on the point.
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
