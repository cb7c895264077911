/*
 * Plays a staged "+score" reward animation relative to an anchor view. play records the anchor's
 * window position and size. It then runs a pop-in scale of the inflated container followed by a
 * burst of six new particle images from the centre. When that set ends, flyParticles sends each
 * particle in a straight line to the anchor's top-left while fading, starting them one after
 * another. After all six finish, the container fades and showScoreFloat adds a floating "+score"
 * text that rises and fades. Only then is the listener called. Every started animator is kept in
 * runningAnimators, and each later stage checks the detached flag, so detaching cancels the chain
 * and the callback is not called.
 */
package com.velreren.video.child.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AddScoreAnimLayout extends RelativeLayout {

    private RelativeLayout container;
    private Context context;
    /**
     * Six slots, refilled with new image views on every play.
     */
    private ImageView[] particles = new ImageView[6];
    private FontTextView scoreText;
    private int particleWidth, particleHeight;
    /**
     * Anchor geometry in window coordinates, captured in play and used by the fly and float
     * stages.
     */
    private int anchorX, anchorY, anchorWidth, anchorHeight, score;
    private OnAnimationFinishListener finishListener;
    /**
     * Animators are only added here; the list is emptied on detach, after each one has been
     * cancelled.
     */
    private final List<Animator> runningAnimators = new ArrayList<>();
    /**
     * Set on detach and reset by play; every end listener checks it before starting the next
     * stage.
     */
    private boolean detached;


    public AddScoreAnimLayout(Context context) {
        this(context, null);
    }

    public AddScoreAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddScoreAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        particleWidth = getResources().getDimensionPixelOffset(R.dimen.phone_addscore_lottie_offset_width);
        // Both sizes come from the same width dimension, so particles are square.
        particleHeight = getResources().getDimensionPixelOffset(R.dimen.phone_addscore_lottie_offset_width);
        initViews();
    }

    private void clearAnimations() {
        // clearAnimation affects view animations only; animators are cancelled separately in
        // onDetachedFromWindow.
        container.clearAnimation();
        for (View particle : particles) {
            if (particle != null) {
                particle.clearAnimation();
            }
        }
    }

    private AnimatorSet createScaleAnimation() {
        // Keyframes 0, 1.1 and 1 give a slight overshoot before settling at full size over 520 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(container, "scaleX", 0f, 1.1f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(container, "scaleY", 0f, 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(520);
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        return animatorSet;
    }

    private AnimatorSet createParticleAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each pair scales the particle size into a burst direction, clockwise from up-right:
        // (1,-1), (1.5,0), (1,1), (-1,1), (-1.5,0), (-1,-1). For example, with a 20 px particle,
        // particle 1 moves 30 px to the right.
        float xOffsets[] = {1, 1.5f, 1, -1, -1.5f, -1};
        float yOffsets[] = {-1, 0, 1f, 1, 0f, -1};
        for (int i = 0; i < particles.length; i++) {

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.phone_addscore_lottie_shape);
            LayoutParams params = new LayoutParams(new LayoutParams(particleWidth, particleHeight));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            imageView.setAlpha(0f);
            // Each play adds six new children; views from earlier plays stay in the layout, and
            // particles refers only to the newest six.
            addView(imageView);
            particles[i] = imageView;

            ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", imageView.getTranslationX(), imageView.getTranslationX() + particleWidth * xOffsets[i]);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", imageView.getTranslationY(), imageView.getTranslationY() + particleHeight * yOffsets[i]);
            ObjectAnimator particleAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
            AnimatorSet translationSet = new AnimatorSet();
            translationSet.playTogether(translationX, translationY, particleAlpha);
            // The 280 ms delay counts from the start of this burst set, which itself begins after
            // the 520 ms scale.
            translationSet.setStartDelay(280);
            translationSet.setDuration(320);

            // Repeated playTogether calls add every particle's set to the same parent, so all six
            // run in parallel.
            animatorSet.playTogether(translationSet);
        }
        return animatorSet;
    }

    private void initViews() {
        View view;
        // Both layouts must provide the container and tv_addscore ids read below.
        if (CartoonConstants.pad_test) {
            view = LayoutInflater.from(context).inflate(R.layout.pad_dialog_addscore_lottie, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.phone_dialog_addscore_lottie, this, true);
        }
        container = view.findViewById(R.id.container);
        scoreText = view.findViewById(R.id.tv_addscore);
        // Clickable so the overlay absorbs touches while it is shown.
        this.setClickable(true);
    }


    private void showScoreFloat() {
        FontTextView scoreTextTemp = new FontTextView(context);
        scoreTextTemp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scoreTextTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.phone_addscore_lottie_offset_text));
        scoreTextTemp.setTextColor(Color.parseColor("#FF8D11"));
        scoreTextTemp.setText("+" + score);
        // measure(0, 0) asks for the natural size with no limits, which gives the text height used
        // below before any layout pass.
        scoreTextTemp.measure(0, 0);
        addView(scoreTextTemp);
        // The text starts at the anchor's bottom-right corner.
        scoreTextTemp.setTranslationX(anchorX + anchorWidth);
        scoreTextTemp.setTranslationY(anchorY + anchorHeight);

        // Rises until the text is centred on the anchor vertically. For example, anchorY 400,
        // anchorHeight 60 and a 40 px text give 400 + (60 - 40) / 2 = 410.
        ObjectAnimator translationTo = ObjectAnimator.ofFloat(scoreTextTemp, "translationY", scoreTextTemp.getTranslationY(), anchorY + (anchorHeight - scoreTextTemp.getMeasuredHeight()) / 2f);
        translationTo.setDuration(500);
        AnimatorSet playSet = new AnimatorSet();
        ObjectAnimator alphaAnimatorStep2 = ObjectAnimator.ofFloat(scoreTextTemp, "alpha", 1f, 0f);
        alphaAnimatorStep2.setDuration(500);
        playSet.playSequentially(translationTo, alphaAnimatorStep2);
        runningAnimators.add(playSet);
        playSet.start();
        // Cancelling on detach also triggers onAnimationEnd, hence the detached check before
        // notifying.
        playSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!detached && finishListener != null) {
                    finishListener.onAnimationFinish();
                }
            }
        });
    }


    /**
     * The anchor should already be laid out; otherwise its size and window position come back as
     * 0.
     */
    public void play(int score, View anchor, OnAnimationFinishListener listener) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        this.score = score;
        anchorX = location[0];
        anchorY = location[1];
        anchorWidth = anchor.getWidth();
        anchorHeight = anchor.getHeight();
        scoreText.setText("+" + score);

        finishListener = listener;
        // Clearing the flag lets the view be replayed after it is attached again.
        detached = false;
        container.setAlpha(1f);
        AnimatorSet scaleAnimator = createScaleAnimation();
        AnimatorSet particleAnimator = createParticleAnimation();
        AnimatorSet set = new AnimatorSet();
        // The particle burst starts only after the scale set has ended.
        set.playSequentially(scaleAnimator, particleAnimator);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //粒子绽放完成后开始飞向目标终点
                if (!detached) {
                    flyParticles();
                }
            }
        });
        runningAnimators.add(set);
        set.start();
    }

    /**
     * Requires that play has already filled particles; a particle slot that is still null would
     * fail here.
     */
    public void flyParticles() {
        final AtomicInteger completedCount = new AtomicInteger(0);
        for (int i = 0; i < particles.length; i++) {
            View particle = particles[i];

            int[] location = new int[2];
            // The window position read here already includes the burst translation.
            particle.getLocationInWindow(location);
            Path path = new Path();
            path.moveTo(location[0], location[1]);
            path.lineTo(anchorX, anchorY);
            // Animates the view's X and Y properties along the path, ending at the anchor's
            // top-left.
            ObjectAnimator translationTo = ObjectAnimator.ofFloat(particle, X, Y, path);
            ObjectAnimator alphaAnimatorStep2 = ObjectAnimator.ofFloat(particle, "alpha", 1f, 0f);
            AnimatorSet particleSet = new AnimatorSet();
            particleSet.playTogether(translationTo, alphaAnimatorStep2);
            // Reversed stagger: particle 5 starts at once and particle 0 after 500 ms, so the last
            // flight ends at 500 + 720 = 1220 ms.
            particleSet.setStartDelay(100 * (particles.length - 1 - i));
            particleSet.setDuration(720);
            particleSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The counter reaches six only when every flight has ended. After detach no
                    // count is taken, so the container fade never starts.
                    if (!detached && completedCount.incrementAndGet() == particles.length) {
                        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);
                        containerAlpha.setDuration(200);
                        containerAlpha.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                //粒子全部消失后开始显示分数跳动动画
                                if (!detached) {
                                    showScoreFloat();
                                }
                            }
                        });
                        runningAnimators.add(containerAlpha);
                        containerAlpha.start();
                    }
                }
            });
            runningAnimators.add(particleSet);
            particleSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before cancelling because cancel calls onAnimationEnd on each listener.
        // The loop runs over a copy so those callbacks cannot change the list being iterated.
        detached = true;
        for (Animator animator : new ArrayList<>(runningAnimators)) {
            animator.cancel();
        }
        runningAnimators.clear();
        clearAnimations();
    }


    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }
}
