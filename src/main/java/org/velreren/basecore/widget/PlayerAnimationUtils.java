/*
 * Plays a bubble pop-in and pop-out on a view by running X scale, Y scale and alpha together with
 * a linear interpolator, around a pivot that setPivot places first. Showing makes the view visible
 * and scales it 0 to 1.1 to 1 while fading in. Hiding acts only on a visible view and scales it to
 * 0 while fading out. Without a caller listener, hiding attaches a BubbleHideListener cached in
 * the view's tag. Shorter overloads default to 500 ms for show and 400 ms for hide.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import org.velreren.widget.R;

public class PlayerAnimationUtils {
	/**
	 * 
	 * @param view
	 * @param pivotXType 0,其他; 1, 本身宽度；2 父view的宽度
	 * @param pivotX
	 * @param pivotYType 0,其他; 1, 本身的高度；2 父view的高度
	 * @param pivotY
	 */
	public static void  showBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY){
		showBubble(view, pivotXType, pivotX, pivotYType, pivotY, 500);
	}
	
	public static void  showBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY,long duration){
		if(view!=null){
			setPivot(view, pivotXType, pivotX, pivotYType, pivotY);
			// The middle key 1.1 overshoots slightly before settling at full size, which gives the
			// pop.
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,View.SCALE_X,0f,1.1f,1f);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,View.SCALE_Y,0f,1.1f,1f);
			ObjectAnimator animatorV = ObjectAnimator.ofFloat(view,View.ALPHA,0f,1f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animatorX,animatorY,animatorV);
			animatorSet.setDuration(duration);
			
			// Set before start so that a GONE or INVISIBLE view can be seen while it grows from
			// zero.
			view.setVisibility(View.VISIBLE);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.start();
		}
	}
	
	public static void hideBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY){
		hideBubble(view, pivotXType, pivotX, pivotYType, pivotY,null,400);
	}
	public static void hideBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY,
			@NonNull Animator.AnimatorListener lisener){
		hideBubble(view, pivotXType, pivotX, pivotYType, pivotY, lisener,400);
	}
	
	
	public static void hideBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY,long duration){
		hideBubble(view, pivotXType, pivotX, pivotYType, pivotY, null, duration);
	}
	public static void hideBubble(View view,int pivotXType,float pivotX,int pivotYType,float pivotY,
			@Nullable Animator.AnimatorListener lisener,long duration){
		// A view that is not VISIBLE is left alone, so no animation runs and no listener is
		// called.
		if(view!=null&&view.getVisibility()==View.VISIBLE){
			setPivot(view, pivotXType, pivotX, pivotYType, pivotY);
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,View.SCALE_X,1f,0f);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,View.SCALE_Y,1f,0f);
			ObjectAnimator animatorV = ObjectAnimator.ofFloat(view,View.ALPHA,1f,0f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.playTogether(animatorX,animatorY,animatorV);
			animatorSet.setDuration(duration);
			if(lisener==null){
				
				// One listener is created per view and stored under this tag key, so repeated
				// hides reuse it instead of allocating again.
				Animator.AnimatorListener listen = (Animator.AnimatorListener)view.getTag(R.id.tag_key_player_bubble_hide_anim_listener);
				if(listen==null){
					listen = new BubbleHideListener(view);
					view.setTag(R.id.tag_key_player_bubble_hide_anim_listener, listen);
				}
				
				animatorSet.addListener(listen);
			}else{
				animatorSet.addListener(lisener);
			}
			
			animatorSet.start();
		}
		
	}
	/**
	 * Type 0 uses the value as pixels. Type 1 multiplies it by the view's own measured size, and
	 * type 2 by the parent's measured size. Any other type leaves that pivot as it was. For
	 * example, type 1 with 0.5 and a measured width of 120 puts the pivot at 60.
	 */
	private static void setPivot(View view,int pivotXType,float pivotX,int pivotYType,float pivotY){
		if(view!=null){
			switch (pivotXType) {
			case 0:
				view.setPivotX(pivotX);
				break;
			
			case 1:
				// (1 << 30) - 1 is the largest size a MeasureSpec holds, so AT_MOST gives the
				// view's natural size whatever its parent allows.
				view.measure(
						 	View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
						 	View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
				view.setPivotX(view.getMeasuredWidth()*pivotX);
				break;
			
			case 2:
				ViewParent vp = view.getParent();
				// When the parent is not a View, the pivot is unchanged. An unmeasured parent
				// reports 0, which puts the pivot at 0.
				if(vp!=null&&vp instanceof View){
					View parent = (View)vp;
					view.setPivotX(parent.getMeasuredWidth()*pivotX);
				}
				break;
			
				default:
					break;
			}
			
			switch (pivotYType) {
			case 0:
				view.setPivotY(pivotY);
				break;
			
			case 1:
				// Measured the same way as the width case, which yields the view's natural height.
				view.measure(
					 	View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
					 	View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
				view.setPivotY(view.getMeasuredHeight()*pivotY);
				break;
			
			case 2:
				ViewParent vp = view.getParent();
				if(vp!=null&&vp instanceof View){
					View parent = (View)vp;
					view.setPivotY(parent.getMeasuredHeight()*pivotY);
				}
				break;
			default:
				break;
			}
		}
		
	}

}
