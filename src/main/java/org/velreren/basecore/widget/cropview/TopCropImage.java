/*
 * Scales the drawable to the full view width and pins it to the top. When the drawable is
 * proportionally wider than the view, all of it shows, shorter than the view; otherwise only its
 * top part with the view's proportions shows, and the rest is cut off below.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

public class TopCropImage extends AbsCropImage {

    public TopCropImage(Context context) {
        this(context, null);
    }

    public TopCropImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCropImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateImageMatrix() {
        if (getDrawable() == null) {
            return;
        }

        // get the width and height of the view
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // get the width and height of the drawable
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        // if the height or width of the drawable or view is 0, the image matrix cannot be computed.
        if (drawableHeight == 0 || drawableWidth == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        RectF source;
        RectF target;
        // Cross-multiplying compares the aspect ratios without dividing: a 2000x1000 drawable in a
        // 500x500 view passes, giving a 500x250 target.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            source = new RectF(0, 0, drawableWidth, drawableHeight);
            target = new RectF(0, 0, viewWidth, (drawableHeight * 1.0f * viewWidth / drawableWidth));
        } else {
            // Takes the drawable's top slice with the view's aspect ratio: 1000x2000 in a 500x500
            // view uses the top 1000x1000, scaled by 0.5; since source and target ratios match,
            // FILL scales both axes alike.
            source = new RectF(0, 0, drawableWidth, (drawableWidth * 1.0f / viewWidth * viewHeight));
            target = new RectF(0, 0, viewWidth, viewHeight);
        }
        Matrix matrix = getImageMatrix();
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);

    }

}
