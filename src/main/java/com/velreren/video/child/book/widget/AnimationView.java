/*
 * A LinearLayout holding one ImageView that plays the frame animation given by the
 * animationDrawable attribute. init inflates the layout, reads the styled attributes, applies any
 * scale type, and wraps the AnimationDrawable in a FrameAnimationDrawable. Making the view
 * invisible or gone stops that animation and clears its listener.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.video.child.book.R;

public class AnimationView extends LinearLayout {

    private ImageView imageView;
    private float textSize;
    private int color;
    private String text;
    private int scaleTypeIndex;
    private Drawable animationDrawable;

    public AnimationView(Context context) {
        super(context);
        init(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.animation_view, this, true);
        imageView = (ImageView)findViewById(R.id.image);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationView);
            // Defaults are opaque black and 14 px.
            color = a.getColor(R.styleable.AnimationView_textColor, 0xFF000000);
            textSize = a.getDimension(R.styleable.AnimationView_textSize, 14);
            text = a.getString(R.styleable.AnimationView_text);
            animationDrawable = a.getDrawable(R.styleable.AnimationView_animationDrawable);
            // -1 means the attribute was not set, so the layout's own scale type is kept.
            scaleTypeIndex = a.getInt(R.styleable.AnimationView_android_scaleType, -1);
            a.recycle();
        }
        if (scaleTypeIndex >= 0) {
            imageView.setScaleType(toScaleType(scaleTypeIndex));
        }
        if (animationDrawable != null) {
            // The cast requires an AnimationDrawable, such as an animation-list; any other
            // drawable type throws ClassCastException.
            imageView.setImageDrawable(new FrameAnimationDrawable((AnimationDrawable)animationDrawable));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is stopped before super hides the view, for both INVISIBLE and GONE.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
        super.setVisibility(visibility);
    }

    public void stopAnimation() {
        // The cast assumes the image is a FrameAnimationDrawable or null. With no
        // animationDrawable attribute the drawable is null and nothing is stopped.
        FrameAnimationDrawable drawable = (FrameAnimationDrawable)imageView.getDrawable();
        if (drawable != null) {
            drawable.stop();
            drawable.setListener(null);
        }
    }

    // Maps android:scaleType enum values; anything else falls back to FIT_CENTER.
    private ImageView.ScaleType toScaleType(int src) {
        // For example, value 6 gives CENTER_CROP, and the unmapped value 2 gives FIT_CENTER.
        switch (src) {
            case 1:
                return ImageView.ScaleType.FIT_XY;
            case 3:
                return ImageView.ScaleType.FIT_CENTER;
            case 5:
                return ImageView.ScaleType.CENTER;
            case 6:
                return ImageView.ScaleType.CENTER_CROP;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }

}
