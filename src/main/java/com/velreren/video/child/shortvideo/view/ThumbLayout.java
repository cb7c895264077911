/*
 * Container layout that records each touch it receives and, on qualifying clicks, adds a
 * short-lived ImageView at the last touch point and animates it with scale, fade and upward drift.
 * onTouchEvent keeps a private copy of the latest MotionEvent, which playThumbAnimation reads for
 * placement. performLongClick sets a flag that lets a later move keep the parent from intercepting
 * touches. performClick counts clicks and schedules delayed work on a shared Handler, which also
 * carries the long-click reset and is cleared on detach. The static helpers build the
 * ObjectAnimators the effect is made of.
 */
package com.velreren.video.child.shortvideo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppFlags;
import logging.Logger2;

import java.util.Random;

public class ThumbLayout extends RelativeLayout {
    /**
     * Candidate end angles for the image's rotation; one is taken by a random index in 0..3 each
     * time the effect plays.
     */
    float[] rotationAngles = new float[]{-30.0f, -20.0f, 0.0f, 20.0f, 30.0f};
    /**
     * Private copy of the most recent touch, owned by this view: it is recycled before being
     * replaced and supplies the image position.
     */
    MotionEvent lastTouchEvent;
    /**
     * Set by performLongClick and cleared on ACTION_DOWN; while true, ACTION_MOVE stops ancestors
     * from taking the gesture.
     */
    boolean longClickPerformed = false;
    boolean animationEnabled = true;
    Handler handler = new Handler();
    /**
     * Incremented on every performClick; together with clickState it is read by the delayed click
     * task.
     */
    int clickCount = 0;
    int clickState = -1;
    public ThumbLayout(Context context) {
        super(context);
    }

    public ThumbLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // Every click is counted, whatever the current state.
        clickCount++;
        // Only the idle state (-1) schedules the 400 ms delayed task, so a run of fast clicks
        // posts at most one while the state stays -1.
        if(clickState == -1){
            handler.postDelayed(new ClickDelayTask(this), 400);
        }
        // In state 2 each click plays the effect at once and also runs the normal click handling.
        if(clickState == 2){
            playThumbAnimation();
            super.performClick();
        }
        // Always reports the click as handled, even when nothing else ran.
        return true;
    }

    private void performBaseClick() {
        super.performClick();
    }

    /**
     * 播放 "叮" 效果的动画，创建，并移除
     */
    final void playThumbAnimation() {
        // The global flag switches the effect off app-wide; the per-view animationEnabled field
        // switches it off for this view only.
        if(!AppFlags.thumbAnimationEnabled || !animationEnabled || lastTouchEvent == null){
            return;
        }
        // A new ImageView is added on every call, so rapid clicks stack several images that
        // animate independently.
        final ImageView thumb = new ImageView(getContext());
        LayoutParams l = new LayoutParams(300, 300);
        // A 300x300 box centred horizontally on the touch point (x - 150) with its bottom edge at
        // the touch (y - 300); a touch at (500, 800) gives margins 350 and 500.
        l.leftMargin = (int) lastTouchEvent.getX() - 150;
        l.topMargin = (int) lastTouchEvent.getY() - 300;
        thumb.setImageDrawable(getResources().getDrawable(R.drawable.short_video_thumb_screen));
        thumb.setLayoutParams(l);
        addView(thumb);
        AnimatorSet set = new AnimatorSet();

        // All animators start together and are staggered only by start delays: 0-100 ms shrink
        // from 2x to 0.9x and fade in, 150-200 ms settle to 1x, then from 400 ms fade out by 700
        // ms, grow to 3x by 1100 ms and drift up 600 px by 1200 ms. The rotation has zero
        // duration, so it snaps to its angle.
        set.play(createPropertyAnimator(thumb, "scaleX", 2f, 0.9f, 100, 0))
                .with(createPropertyAnimator(thumb, "scaleY", 2f, 0.9f, 100, 0))
                .with(createRotationAnimator(thumb, 0, 0, rotationAngles[new Random().nextInt(4)]))
                .with(createAlphaAnimator(thumb, 0, 1f, 100, 0))

                .with(createPropertyAnimator(thumb, "scaleX", 0.9f, 1f, 50, 150))
                .with(createPropertyAnimator(thumb, "scaleY", 0.9f, 1f, 50, 150))
                .with(createTranslationYAnimator(thumb, 0, -600, 800, 400))
                .with(createAlphaAnimator(thumb, 1f, 0f, 300, 400))
                .with(createPropertyAnimator(thumb, "scaleX", 1f, 3f, 700, 400))
                .with(createPropertyAnimator(thumb, "scaleY", 1f, 3f, 700, 400));
        set.start();
        // The listener receives the image so it can act on it when the set finishes.
        set.addListener(new ThumbAnimationEndListener(this, thumb));
    }

    @Override
    public boolean performLongClick() {
        // Stored so onTouchEvent can tell, on later moves, whether the long press was consumed.
        longClickPerformed = super.performLongClick();
        Logger2.log("ThumbLayout", "performLongClick = " + longClickPerformed);
        return longClickPerformed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(lastTouchEvent != null){
            lastTouchEvent.recycle();
        }
        // The framework reuses the MotionEvent it passes in, so a copy is kept instead of the
        // reference.
        lastTouchEvent = MotionEvent.obtain(event);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                longClickPerformed = false;
                Logger2.log("ThumbLayout", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if(longClickPerformed){
                    getParent().requestDisallowInterceptTouchEvent(true);//阻止父容器拦截触摸事件
                    Logger2.log("ThumbLayout", "ACTION_MOVE, hasPerformLongclick == true");
                }else{
                    Logger2.log("ThumbLayout", "ACTION_MOVE, hasPerformLongclick == false");
                    // Without a long click the move goes straight to default handling and the
                    // parent may intercept as usual.
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The long-click flag is reset only after 800 ms rather than at once; the task is
                // posted on the handler cleared in onDetachedFromWindow.
                handler.postDelayed(new ResetLongClickTask(this), 800);
                getParent().requestDisallowInterceptTouchEvent(false);//停止阻止父容器拦截触摸事件
                Logger2.log("ThumbLayout", "ACTION_UP/ACTION_CANCEL");
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback, so the click and reset tasks cannot run
        // after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 属性动画创建
     */
    public static ObjectAnimator createPropertyAnimator(View v, String property,
                                                        float fromV, float toV,
                                                        long duration, long startDelay){
        // Linear timing keeps each stage's speed constant, so the staggered delays in
        // playThumbAnimation define the whole curve.
        ObjectAnimator a = ObjectAnimator.ofFloat(v, property, fromV, toV);
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(startDelay);
        a.setDuration(duration);
        return a;
    }

    /**
     * Y轴位移动画
     */
    public static ObjectAnimator createTranslationYAnimator(View v, float fromV, float toV, long duration, long startDelay){
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "translationY", fromV, toV);
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(startDelay);
        a.setDuration(duration);
        return a;
    }

    /**
     * 创建alpha动画
     */
    public static ObjectAnimator createAlphaAnimator(View v, float fromV, float toV, long duration, long startDelay){
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "alpha", fromV, toV);
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(startDelay);
        a.setDuration(duration);
        return a;
    }

    /**
     * 创建旋转动画
     */
    public static ObjectAnimator createRotationAnimator(View v, long duration, long startDelay, float ...fromToV){
        // The varargs values go straight to ofFloat; with one value the animator runs from the
        // view's current rotation to it.
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "rotation", fromToV);
        a.setDuration(duration);
        a.setStartDelay(startDelay);
        a.setInterpolator(new RotationInterpolator());
        return a;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
