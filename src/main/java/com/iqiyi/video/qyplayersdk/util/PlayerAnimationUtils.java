/*
 * Plays scale-and-fade animations that pop a bubble view in or shrink it away around a chosen
 * pivot. Both showBubble and hideBubble first place the pivot through setScalePivot, then run
 * X-scale, Y-scale and alpha animators together with a linear interpolator. Overloads only fill in
 * the default duration (500 ms in, 400 ms out) and, for hiding, a null listener. Passing a null
 * listener makes the shared listener set the view GONE when the hide finishes.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import com.iqiyi.video.qyplayersdk.R;

public class PlayerAnimationUtils
{
  /**
   * Matching literals are passed by the shorter overloads below.
   */
  private static final long DEFAULT_BUBBLE_IN_ANIM_DURATION = 500L;
  private static final long DEFAULT_BUBBLE_OUT_ANIM_DURATION = 400L;
  
  public static void hideBubble(View bubbleView, int xMode, float xValue, int yMode, float yValue)
  {
    // A null listener here selects the cached default that sets the view GONE at the end.
    hideBubble(bubbleView, xMode, xValue, yMode, yValue, null, 400L);
  }
  
  public static void hideBubble(View bubbleView, int xMode, float xValue, int yMode, float yValue, @NonNull Animator.AnimatorListener listener)
  {
    hideBubble(bubbleView, xMode, xValue, yMode, yValue, listener, 400L);
  }
  
  public static void hideBubble(View bubbleView, int xMode, float xValue, int yMode, float yValue, long duration)
  {
    hideBubble(bubbleView, xMode, xValue, yMode, yValue, null, duration);
  }
  
  /**
   * Shrinks and fades the view to nothing around the chosen pivot; does nothing unless the view is
   * VISIBLE.
   */
  public static void hideBubble(final View bubbleView, int xMode, float xValue, int yMode, float yValue, @Nullable Animator.AnimatorListener listener, long duration)
  {
    if ((bubbleView == null) || (bubbleView.getVisibility() != View.VISIBLE)) {
      return;
    }
    setScalePivot(bubbleView, xMode, xValue, yMode, yValue);
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bubbleView, View.SCALE_X, new float[] { 1.0F, 0.0F });
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bubbleView, View.SCALE_Y, new float[] { 1.0F, 0.0F });
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView, View.ALPHA, new float[] { 1.0F, 0.0F });
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.playTogether(new Animator[] { scaleXAnimator, scaleYAnimator, alphaAnimator });
    animatorSet.setDuration(duration);
    // A caller-supplied listener replaces the default, so the view keeps its visibility and the
    // caller must hide it if needed.
    if (listener == null)
    {
      // one default hide listener per view, cached in the view's tag
      Animator.AnimatorListener hideListener = (Animator.AnimatorListener)bubbleView.getTag(R.id.tag_key_player_bubble_hide_anim_listener);
      if (hideListener == null)
      {
        hideListener = new AnimatorListenerAdapter()
        {
          @Override
          public void onAnimationEnd(Animator animator)
          {
            // GONE rather than INVISIBLE, so the view also stops taking layout space.
            bubbleView.setVisibility(View.GONE);
          }
        };
        // Stored in the view's tag so repeated hides of the same view reuse one listener object.
        bubbleView.setTag(R.id.tag_key_player_bubble_hide_anim_listener, hideListener);
      }
      animatorSet.addListener(hideListener);
    }
    else
    {
      animatorSet.addListener(listener);
    }
    animatorSet.start();
  }
  
  // mode 0: absolute pivot, 1: fraction of the view's own size, 2: fraction of the parent's size
  private static void setScalePivot(View view, int xMode, float xValue, int yMode, float yValue)
  {
    if (view == null) {
      return;
    }
    switch (xMode)
    {
    // The value is taken as a pixel offset from the view's left edge.
    case 0: 
      view.setPivotX(xValue);
      break;
    case 1: 
      // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741823 is the largest size a spec holds,
      // so the view measures to its natural size. For example, width 200 and xValue 0.5 gives
      // pivot 100.
      view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
      view.setPivotX(view.getMeasuredWidth() * xValue);
      break;
    case 2: 
    {
      ViewParent parent = view.getParent();
      // Uses the parent's last measured width; if the parent is not a View, the pivot stays where
      // it was.
      if ((parent != null) && ((parent instanceof View))) {
        view.setPivotX(((View)parent).getMeasuredWidth() * xValue);
      }
      break;
    }
    // Unknown modes leave the existing pivot unchanged.
    default: 
      break;
    }
    switch (yMode)
    {
    case 0: 
      view.setPivotY(yValue);
      break;
    case 1: 
      // Measured again in case only the Y axis uses mode 1.
      view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
      view.setPivotY(view.getMeasuredHeight() * yValue);
      break;
    case 2: 
    {
      ViewParent parent = view.getParent();
      if ((parent != null) && ((parent instanceof View))) {
        // For example, a parent measured 300 high with yValue 1.0 puts the pivot 300 below the
        // view's top.
        view.setPivotY(((View)parent).getMeasuredHeight() * yValue);
      }
      break;
    }
    default: 
      break;
    }
  }
  
  public static void showBubble(View bubbleView, int xMode, float xValue, int yMode, float yValue)
  {
    showBubble(bubbleView, xMode, xValue, yMode, yValue, 500L);
  }
  
  public static void showBubble(View bubbleView, int xMode, float xValue, int yMode, float yValue, long duration)
  {
    // Unlike hideBubble, there is no visibility check, so calling this on a shown view restarts it
    // from scale 0.
    if (bubbleView == null) {
      return;
    }
    setScalePivot(bubbleView, xMode, xValue, yMode, yValue);
    // The scale overshoots to 1.1, then settles at 1.0 to give a small bounce.
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bubbleView, View.SCALE_X, new float[] { 0.0F, 1.1F, 1.0F });
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bubbleView, View.SCALE_Y, new float[] { 0.0F, 1.1F, 1.0F });
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView, View.ALPHA, new float[] { 0.0F, 1.0F });
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(new Animator[] { scaleXAnimator, scaleYAnimator, alphaAnimator });
    animatorSet.setDuration(duration);
    // Made visible before start so the growth from 0 can be seen; alpha starts at 0, so there is
    // no flash at full size.
    bubbleView.setVisibility(View.VISIBLE);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.start();
  }
}
