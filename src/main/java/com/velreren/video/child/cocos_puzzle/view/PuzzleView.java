/*
 * Draws the empty puzzle board under the pieces. Modes 1 and 2 draw a nearly grey copy of the
 * image with a 2×3 or 3×3 grid over it. Mode 3 draws a light grey rectangle with a 4×5 grid, and
 * any other mode draws nothing. onMeasure stores the view size that the grid and rectangle are
 * drawn from, while the image and mode are set from outside.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

public class PuzzleView extends View {

    private Paint linePaint;
    private Paint fillPaint;
    private int gridMode = 1;

    /**
     * A fixed 30-pixel inset, not scaled by density. The image is drawn at this offset, and the
     * rectangle and the line ends stop this far from the edges.
     */
    private int padding;

    private int fillColor;
    private int lineColor;
    private int lineWidth;

    private int viewWidth;
    private int viewHeight;

    private Bitmap image;

    public PuzzleView(Context context) {
        super(context);
        initPaints(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * This does not call invalidate, so a new image appears only at the next redraw, for example
     * after setGridMode.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setGridMode(int mode) {
        this.gridMode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPuzzle(canvas);
    }

    private void drawPuzzle(Canvas canvas) {
        switch (gridMode) {
            case 1:
                drawImage(canvas);
                drawGrid(canvas, 2, 3);
                break;
            case 2:
                drawImage(canvas);
                drawGrid(canvas, 3, 3);
                break;
            case 3:
                drawBorder(canvas);
                drawGrid(canvas, 4, 5);
                break;
        }
    }

    private void drawImage(Canvas canvas) {
        if (image != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);//去除锯齿

            ColorMatrix mColorMatrix = new ColorMatrix();
            ColorMatrix mSecColorMatrix = new ColorMatrix();
            mColorMatrix.reset();
            // A saturation of 1/127, about 0.008, leaves the image almost grey.
            mColorMatrix.setSaturation(1f / 127);
            mSecColorMatrix.reset();
            // Concatenating onto an identity matrix yields the same matrix, so the filter is only
            // the saturation change.
            mSecColorMatrix.postConcat(mColorMatrix);

            paint.setColorFilter(new ColorMatrixColorFilter(mSecColorMatrix));

            // The bitmap is drawn at its own size, not scaled to the view.
            canvas.drawBitmap(image, padding, padding, paint);
        }
    }

    private void drawBorder(Canvas canvas) {
        canvas.drawRect(new RectF(padding, padding, viewWidth - padding, viewHeight - padding), fillPaint);
    }

    /**
     * Line positions divide the whole view, not the padded area, using integer division. Example:
     * height 600 with 3 rows puts horizontal lines at 200 and 400, and width 500 with 3 columns
     * puts vertical lines at 166 and 333.
     */
    private void drawGrid(Canvas canvas, int rows, int columns) {
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(padding, viewHeight * i / rows, viewWidth - padding, viewHeight * i / rows, linePaint);
        }

        for (int j = 1; j < columns; j++) {
            canvas.drawLine(viewWidth * j / columns, padding, viewWidth * j / columns, viewHeight - padding, linePaint);
        }
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of size and spec size, and
     * UNSPECIFIED returns size unchanged.
     */
    private int resolveDimension(int measureSpec, int size) {
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY: // fill_parent || concrete
                size = specSize;
                break;
            case MeasureSpec.AT_MOST: // wrap_content
                size = Math.min(size, specSize);
                break;
            default:
                break;
        }
        return size;
    }

    private void initPaints(Context context) {
        padding = 30;
        fillColor = Color.parseColor("#e1e1e1");
        // The eight-digit form includes alpha, so the grid lines are partly transparent.
        lineColor = Color.parseColor("#b3c2c2c2");
        lineWidth = (int) getResources().getDimension(R.dimen.puzzle_grid_width);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private int measureHeight(int measureSpec) {
        // Passing 0 means wrap_content and unspecified specs measure as 0, so the view needs an
        // exact size to show anything.
        return resolveDimension(measureSpec, 0);
    }

    private int measureWidth(int measureSpec) {
        return resolveDimension(measureSpec, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These stored sizes are what drawBorder and drawGrid use.
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
