package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws through its image matrix; a subclass computes that matrix in
 * updateImageMatrix, which runs whenever the view's frame or its drawable changes.
 */
public abstract class AbsCropImage extends ImageView {

    public AbsCropImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateImageMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    /**
     * Sets the image matrix for the current drawable and view size.
     */
    protected abstract void updateImageMatrix();
}
