package org.velreren.basecore.widget.longimage;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * One piece of a long image (QYLongImageView): draws its bitmap scaled by a fixed rate from the
 * top-left corner, the rate that fits the bitmap's width to the view's width.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setScaleRate(float scaleRate) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRate, scaleRate);
        setImageMatrix(matrix);
    }
}
