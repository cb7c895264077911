/*
 * Draws a bitmap scaled to fit and centered, with a CropHighLightView child laid over it at the
 * same size. On layout, while a bitmap is present and the matrix not yet applied,
 * updateImageMatrix builds the fit-center matrix once. It maps the image bounds and the overlay's
 * crop rectangle through it and passes the bounds to the overlay. onDraw then paints the bitmap
 * with that same matrix.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import logging.Logger2;

public class CropImageView extends ViewGroup {
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private boolean locked = false;
    private Context context;
    private RectF imageBounds;
    /**
     * Set once the matrix is built, so later layouts keep it and do not map the bounds a second
     * time.
     */
    private boolean isMatrixApplied = false;
    private CropHighLightView highLightView;
    //缩放比例
    private float scale = 1.0f;

    private RectF imageRect;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void updateImageMatrix() {
        if (bitmap != null && !isMatrixApplied) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // The smaller ratio fits the whole bitmap: a 2000x1000 bitmap in a 1080x1920 view
            // gives scale 0.54, a 1080x540 image, and offsets 0 and (1920 - 540) / 2 = 690.
            scale = Math.min(viewWidth * 1.0f / bitmapWidth, viewHeight * 1.0f / bitmapHeight);

            //水平居中偏移
            float transferX = Math.max((viewWidth - scale * bitmapWidth) / 2, 0);
            //垂直居中偏移
            float transferY = Math.max((viewHeight - scale * bitmapHeight) / 2, 0);
            Logger2.logValues("CropImageView", "viewWidth = ", viewWidth, ",viewHeight = ", viewHeight, ",imageWidth = "
                    , bitmapWidth, ",imageHeight = ", bitmapHeight);
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(transferX, transferY);
            matrix.mapRect(imageBounds);
            isMatrixApplied = true;
            if (highLightView != null) {
                // The overlay's crop rectangle is mapped in place, so the overlay's own frame
                // moves into view coordinates.
                imageRect = highLightView.getCropRect();
                if (imageRect != null) {
                    matrix.mapRect(imageRect);
                    highLightView.setImageBounds(imageBounds);
                }
            }

            Logger2.logValues("CropImageView", "scale = ", scale, ",deltaX = ", transferX, ",deltaY = ", transferY, "imageRect = ", imageRect);
        }
    }

    private void init(Context context) {
        this.context = context;
        matrix = new Matrix();
        paint = new Paint();
        highLightView = new CropHighLightView(this.context);
        addView(highLightView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled() && matrix != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
            Logger2.log("CropImageView", "onDraw");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateImageMatrix();
        // The overlay takes the size it was measured at, starting at this view's l and t.
        highLightView.layout(l, t, l + highLightView.getMeasuredWidth(), t + highLightView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The overlay gets the parent's own measure specs, so it matches the parent's size.
        highLightView.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
