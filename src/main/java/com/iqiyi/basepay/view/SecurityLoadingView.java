/*
 * Plays a frame animation taken from the view's background, and starts or stops it as the view
 * draws or changes visibility. The animation is read once, in initAttributes, so it is the
 * background that exists when the constructor runs. The autoStart attribute defaults to false;
 * when it is set, every onDraw starts the animation. setVisibility starts the animation on VISIBLE
 * and stops it on GONE or INVISIBLE.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.android.video.pay.R;

/**
 * @Description 加载动画view
 */
public class SecurityLoadingView extends View {

    /**
     * 控制动画开始
     */
    private boolean autoStart = false;
    /**
     * Null when the view had no background at construction; startFrames and stopFrames then do
     * nothing.
     */
    private AnimationDrawable animationDrawable;

    public SecurityLoadingView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public SecurityLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public SecurityLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    private void startFrames() {
        if (animationDrawable != null) {
            this.animationDrawable.start();
        }
    }
    private void stopFrames() {
        if (animationDrawable != null) {
            this.animationDrawable.stop();
        }
    }

    /**
     * 这个是必须在构造方法里调用的，给一些属性赋值
     */
    private void initAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        // The background applied from XML must be an AnimationDrawable or null, or this cast
        // throws. A background set later is not picked up.
        this.animationDrawable = (AnimationDrawable) this.getBackground();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SecurityLoadingView, defStyle, defStyleRes);
        if (typedArray != null) {
            autoStart = typedArray.getBoolean(R.styleable.SecurityLoadingView_autoStart, false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With autoStart set, each redraw calls start again, so the animation runs again after a
        // stop as soon as the view redraws.
        if (autoStart) {
            startFrames();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Does nothing when the value is unchanged, so repeated calls with the same visibility
        // neither restart nor stop the animation.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility != GONE && visibility != INVISIBLE) {
                startFrames();
            } else {
                stopFrames();
            }
        }
    }
}
