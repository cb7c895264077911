/*
 * An ImageView that calls one registered listener each time setImageDrawable runs, after the
 * superclass has applied the drawable. setListener replaces the previous listener, and null stops
 * the callbacks.
 */
package com.velreren.video.child.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QRImageView extends ImageView {
    private OnImageSetListener listener;

    public QRImageView(Context context) {
        super(context);
    }

    public QRImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QRImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The listener runs after the new drawable is in place, including when the drawable is
        // null. Calls made before setListener report to no one.
        super.setImageDrawable(drawable);
        if(listener != null){
            listener.onImageSet(this);
        }
    }

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }

    /**
     * Told each time the view gets a new drawable.
     */
    public interface OnImageSetListener {
        void onImageSet(QRImageView view);
    }
}
