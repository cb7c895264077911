/*
 * Draws a full-screen dimmed overlay with a guide drawing in one of two modes, chosen by the state
 * field. In single mode, onDraw draws a text image, a hand image and a target image, and on the
 * first frame it starts an AnimatorSet whose update listeners are given this view. Later frames
 * read scrollOffset and alphaFactor. In double mode, onDraw draws the text and two white circles,
 * then posts message 0 to GuideHandler after each frame: at once, or after 800 ms when innerAlpha
 * has reached zero. Nothing is drawn unless showing is true, and any touch hides the view and
 * cancels the animation.
 */
package com.velreren.video.child.shortvideo.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.DensityUtils;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoGuideView extends RelativeLayout {
    /**
     * maskPaint fills the dim layer and also draws the text bitmap; bitmapPaint draws the hand and
     * target with alphaFactor applied.
     */
    private Paint maskPaint, bitmapPaint;
    /**
     * Loaded lazily in onDraw; the drawable it holds depends on the state at its first load, and
     * it is not reloaded afterwards.
     */
    Bitmap textBitmap;
    public static int STATE_SINGLE = 0;
    public static int STATE_DOUBLE = 1;
    private  int state = STATE_SINGLE;
    AnimatorSet animatorSet;
    /**
     * Gates all drawing in onDraw; set through setShowing and cleared by any touch.
     */
    private boolean showing = false;

    private Bitmap targetBitmap;
    private Bitmap handBitmap;
    private int handX;
    private int handY;
    private int centerX;
    private int centerY;
    private int targetLeft;
    /**
     * Bottom edge of the target's drawn area; together with targetLeft it sits 4 dp right of and 4
     * dp below the hand's top-left corner.
     */
    private int targetY;

    boolean  canDrawText = true;
    boolean  canDrawTarget = true;

    /**
     * Double-mode circle sizes, set on the first double-mode draw: innerRadius is half the text
     * image width and outerRadius is 7 dp larger.
     */
    int innerRadius;
    int outerRadius;
    int ringRadius;
    int innerOffset = 0;
    /**
     * Alpha shared by both circles; at 0 or below, onDraw delays the next message by 800 ms.
     */
    int innerAlpha = 255;
    int alphaBackup = 255;
    boolean haloReversed = false;
    boolean ringReversed = false;
    /**
     * Both circles are drawn this far above the screen centre, that is, outerRadius plus 7 dp.
     */
    int ringOffset = 0;

    /**
     * Receives the messages onDraw posts after each double-mode frame.
     */
    private Handler handler = new GuideHandler(this);
    public ShortVideoGuideView(Context context) {
        this(context, null);
    }

    public ShortVideoGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Setting any background, even a transparent one, gives this RelativeLayout a drawable, so
        // onDraw is called for it.
        setBackgroundColor(Color.TRANSPARENT);
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }
        // Color is in #AARRGGBB form, so the leading byte is the alpha of the black dim layer.
        maskPaint.setColor(Color.parseColor("#b2000000"));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch event is consumed, including the first down, so the first touch hides the
        // overlay and views below never receive it.
        setVisibility(GONE);
        showing = false;
        this.setShowing(false);
        return true;
    }


    /**
     * A value of 0 means no animated position exists yet; drawHand then uses handY, and onDraw
     * treats the frame as the first one.
     */
    float scrollOffset = 0;
    float alphaFactor = 1;
    @Override
    protected void onDraw(Canvas canvas) {
        if(showing) {
            if(state == STATE_SINGLE) {
                if (textBitmap == null) {
                    textBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_detail_guide_text)).getBitmap();
                }
                if (targetBitmap == null) {
                    targetBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_detail_guide_target)).getBitmap();
                }
                if (handBitmap == null) {
                    handBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_detail_guide_hand)).getBitmap();

                }
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), maskPaint);
                // This branch computes the hand and target positions from the screen size and then
                // starts the animator.
                if (scrollOffset == 0) {
                    // First frame: lay out hand and target, then start the swipe animation
                    drawText(canvas);
                    // A third of the hand's width lies left of the screen centre and its bottom
                    // edge sits at the vertical centre. For example, on a 1080x1920 screen with a
                    // 150x200 hand: handX = 540 - 50 = 490 and handY = 960 - 200 = 760.
                    handX = ScreenInfo.getInstance().getScreenWidth() / 2 - handBitmap.getWidth() / 3;
                    handY = ScreenInfo.getInstance().getScreenHeight() / 2 - handBitmap.getHeight();
                    Log.e("======","======000handx:"+handX+"---handY:"+handY+"--currentValue:"+alphaFactor);
                    drawHand(canvas);
                    targetLeft = handX + DensityUtils.dipToPx(getContext(), 4);
                    targetY = handY + DensityUtils.dipToPx(getContext(), 4);
                    drawTarget(canvas);
                    startAnimation();
                } else {
                    drawText(canvas);
                    drawHand(canvas);
                    drawTarget(canvas);
                }
            }else if(state == STATE_DOUBLE){
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), maskPaint);
                if (textBitmap == null) {
                    // The radii and offsets are derived only here, when the double-mode text image
                    // is first loaded.
                    textBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.video_detail_guide_double_text)).getBitmap();
                    innerRadius = textBitmap.getWidth()/2;
                    outerRadius = textBitmap.getWidth()/2 + DensityUtils.dipToPx(getContext(),7);
                    ringRadius = outerRadius;
                    innerOffset = innerRadius+DensityUtils.dipToPx(getContext(), 7);
                    ringOffset = outerRadius+DensityUtils.dipToPx(getContext(), 7);
                }
                centerX = ScreenInfo.getInstance().getScreenWidth() / 2;
                centerY= ScreenInfo.getInstance().getScreenHeight() / 2 ;
                drawText(canvas);
                // Both circles share a centre and an alpha, so the outer one shows as a 7 dp band
                // around the brighter overlap of the inner disc.
                canvas.drawCircle(centerX, centerY-ringOffset, outerRadius, createRingPaint(innerAlpha));
                canvas.drawCircle(centerX, centerY-ringOffset, innerRadius, createHaloPaint(innerAlpha));

                // Pause before restarting once the circles have faded out
                if(innerAlpha <= 0){
                    Message msg =  new Message();
                    msg.what = 0;
                    // Message 0 is the same one sent below; the two branches differ only in the
                    // delay.
                    handler.sendMessageDelayed(msg, 800);
                }else {
                    // Posted after every double-mode frame, so this mode keeps scheduling work for
                    // as long as onDraw runs.
                    handler.sendEmptyMessage(0);
                }

            }
        }
    }

    private Paint createHaloPaint(int alpha) {
        // A new Paint is built on each call, which means on every double-mode frame.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        Log.e("======","======alpha2222:"+alpha);
        return paint;
    }

    private Paint createRingPaint(int alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        paint.setAlpha(alpha);
        Log.e("======","======alpha111:"+alpha);
        return paint;
    }


    private void drawHand(Canvas canvas) {

        try {
            bitmapPaint.setAlpha((int) (alphaFactor * 255));
            // Before the animation has a value, the hand's top is handY; afterwards scrollOffset
            // is used directly as its top y.
            canvas.drawBitmap(handBitmap, handX, scrollOffset == 0 ? handY : scrollOffset, bitmapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawTarget(Canvas canvas) {

        try {
            bitmapPaint.setAlpha((int) (alphaFactor * 255));
            // height is how far the hand has risen above handY. The source rect takes that many
            // pixels from the top of the target bitmap, and the destination rect ends at targetY
            // and extends the same distance upward. For example, with handY 760 and scrollOffset
            // 560, height is 200 and the target spans targetY-200 to targetY.
            int height = (int) (handY-scrollOffset);
            int top = targetY-height;
            Rect re = new Rect();
            re.left = 0;
            re.bottom = height;
            re.right = targetBitmap.getWidth();
            Rect re2 = new Rect();
            re2.left = targetLeft;
            re2.top = top;
            re2.bottom = targetY;
            re2.right = targetLeft + targetBitmap.getWidth();
            canvas.drawBitmap(targetBitmap, re, re2, bitmapPaint);
            Log.e("======","======top:"+top+"---targetY:"+targetY+" -- heigh:"+height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawText(Canvas canvas) {
        try {
            // The text is centred horizontally, with its top one text height plus 10 dp below the
            // screen's vertical centre.
            canvas.drawBitmap(
                    textBitmap,
                    ScreenInfo.getInstance().getScreenWidth() / 2 - textBitmap.getWidth() / 2,
                    ScreenInfo.getInstance().getScreenHeight() / 2 + textBitmap.getHeight() + DensityUtils.dipToPx(getContext(), 10),
                    maskPaint
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startAnimation() {
        try {
            // Each call builds a new AnimatorSet and replaces the reference, so setShowing(false)
            // cancels only the most recent one.
            animatorSet = new AnimatorSet();
            ObjectAnimator translationAnim = createHandAnimator();
            // Both animators target handBitmap; the listeners attached to each one receive this
            // view.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(handBitmap, "alpha", 1f, 0f);
            alphaAnim.addUpdateListener(new AlphaUpdateListener(this));
            translationAnim.setRepeatCount(ValueAnimator.INFINITE);
            translationAnim.setRepeatMode(ValueAnimator.RESTART);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setRepeatMode(ValueAnimator.RESTART);
            List<Animator> animators = new ArrayList<>();
            animators.add(translationAnim);
            animators.add(alphaAnim);
            animatorSet.playTogether(animators);
            // The set's duration applies 1500 ms to each child, and both children repeat forever,
            // so the set runs until it is cancelled.
            animatorSet.setDuration(1500);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ObjectAnimator createHandAnimator() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(
                handBitmap, "translationY", handY, handY - 500);
        translationAnim.addUpdateListener(new TranslationUpdateListener(this));
        return translationAnim;
    }


    public void setShowing(boolean showing) {
        this.showing = showing;
        // Passing false also cancels the animation; passing true only sets the flag and does not
        // request a redraw.
        if(!showing && animatorSet != null){
            animatorSet.cancel();
        }
    }
}
