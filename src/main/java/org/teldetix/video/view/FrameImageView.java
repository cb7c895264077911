/*
 * Shows one of three tip frames, picked by index % 3 from the view's tag. applyFrame sets the
 * frame's background and placement, then schedules a delayed message on a TouchDismissListener for
 * that frame slot. The last slot sits at the bottom right with an endlessly repeating animation,
 * while the other slots sit at the top right with an enter animation. setFrame and setVisibility
 * decide whether a change is applied at once or through the switch animation.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.teldetix.video.player.PlayerDataCenter;
import org.velreren.android.resource.AnimRes;
import org.velreren.android.resource.DrawableRes;

/**
 * 提示帧
 */
public class FrameImageView extends ImageView
{
	public static int STATE_ON = 1;
	public static int STATE_OFF = 0;
	/**
	 * Per-slot delays in milliseconds, indexed by index % frameCount: 180 000, 120 000 and 60 000.
	 */
	private final static int[] durations = { 1 * 180 * 1000, 2 * 60 * 1000,
			60 * 1000 };

	/**
	 * Background per slot; setFrame and clearIfEmpty treat a 0 entry as an empty slot.
	 */
	private static int[] frames = { DrawableRes.frame_tip_first,
			DrawableRes.frame_tip_second, DrawableRes.frame_tip_third };

	public int state = 0;

	/**
	 * Starts at -1 so the first applyFrame with any index, including 0, passes its changed-index
	 * check.
	 */
	private int frameIndex = -1;

	/**
	 * Equal to 3 and used as the modulus everywhere, so index 5 maps to slot 2, the last one.
	 */
	private final static int frameCount = durations.length;

	private Animation enterAnimation;
	private Animation switchAnimation;

	private Context context;
	
	/**
	 * Receives the delayed per-slot messages posted by scheduleNext.
	 */
	private TouchDismissListener handler;

	/**
	 * context must be stored before the animation set-up, because loadAnimation uses it.
	 */
	public FrameImageView(Context context) {
		super(context);
		this.context = context;
		initEnterAnimation();
		initSwitchAnimation();
		handler = new TouchDismissListener(this);
	}

	public FrameImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initEnterAnimation();
		initSwitchAnimation();
		handler = new TouchDismissListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void initSwitchAnimation() {
		switchAnimation = AnimationUtils.loadAnimation(context, AnimRes.frame_switch);
		switchAnimation.setAnimationListener(new AnimationEndListener(this));
	}

	private void initEnterAnimation() {
	 enterAnimation = AnimationUtils.loadAnimation(context, AnimRes.frame_enter);
		enterAnimation.setAnimationListener(new TipClickListener(this));
	}

	/**
	 * A view without a tag is treated as index 0.
	 */
	final void refreshFrame() {
		int index = 0;
		if (getTag() != null)
			index = (Integer) getTag();
		showFrame(index);
	}

	/**
	 * Uses frameIndex as set by applyFrame, so the last slot is shown without the enter animation.
	 */
	private void showFrame(int index) {
		applyFrame(index);
		// 最后一帧不用动画
		if (frameIndex % frameCount != frameCount - 1) {
			clearAnimation();
			startAnimation(enterAnimation);
		}
	}

	/**
	 * Same as refreshFrame, but without starting any animation.
	 */
	final void refreshFrameFromTag() {
		int index = 0;
		if (getTag() != null)
			index = (Integer) getTag();
		applyFrame(index);
	}

	/**
	 * Anchors the view to the right, then places it by slot: the last slot (frameIndex 2 or 5, for
	 * example) goes bottom-right with a 20 px right margin, the other slots go top-right with a 40
	 * px right margin.
	 */
	public void updateLayout() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				getLayoutParams());
		PlayerDataCenter.getInstance().getTipMargin();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (frameIndex % frameCount == frameCount - 1) {
			rlp.setMargins(0, 40, 20, 0);
			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					AnimRes.frame_repeat);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			operatingAnim.setRepeatCount(Animation.INFINITE);
			operatingAnim.setFillAfter(true);
			clearAnimation();
			// 可见时再启动
			if (getVisibility() == View.VISIBLE) {
				startAnimation(operatingAnim);
				operatingAnim.setAnimationListener(new ResultClickListener(this));
			}
		} else {
			rlp.setMargins(0, 40, 40, 0);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			clearAnimation();
		}
		setLayoutParams(rlp);
	}

	/**
	 * Does nothing when index equals frameIndex, so repeated calls neither re-layout nor
	 * reschedule. The background is cleared when there is no play data, when tips are hidden, or
	 * in the last slot when getVideoInfo().isQiyiProduce() is false.
	 */
	private void applyFrame(int index) {
		if (frameIndex != index) {
			frameIndex = index;
			updateLayout();
			try {
				if(PlayerDataCenter.getInstance().getPlayData()==null || PlayerDataCenter.getInstance().getPlayData().isTipHidden()||((!PlayerDataCenter.getInstance().getPlayData().getVideoInfo().isQiyiProduce()) && ( index%frameCount == frameCount - 1))){
					setBackgroundResource(0);
				}else{
					setBackgroundResource(frames[index % frameCount]);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			scheduleNext(index);
		}
	}

	/**
	 * With no tag yet, or when the new slot is empty, the frame is applied at once; if the current
	 * tag's slot is empty, the frame is also applied at once. Otherwise a different index only
	 * stores the tag and starts switchAnimation, and the same index does nothing.
	 */
	public void setFrame(int index) {
		if (getTag() == null || frames[index%frameCount] == 0) {
			setTag(index);
			refreshFrameFromTag();
			return;
		}
		if (frames[((Integer)getTag()) % frameCount] == 0) {
			setTag(index);
			applyFrame(index);
			return;
		}
		if (index != (Integer) getTag()) {
			setTag(index);
			if (switchAnimation != null) {
				clearAnimation();
				startAnimation(switchAnimation);
			}
		}
	}
	
	/**
	 * Resets the tag to 0 when the given slot has no drawable.
	 */
	private void clearIfEmpty(int index) {
		if (frames[index%frameCount] == 0) {
			setTag(0);
		}
	}

	/**
	 * Becoming visible re-applies the tagged frame, which is a no-op if it is already shown;
	 * becoming hidden stops animation and drops an empty-slot tag.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			int index = 0;
			if (getTag() != null)
				index = (Integer) getTag();
			applyFrame(index);
		} else {
			clearAnimation();
			int tempIndex = 0;
			if (getTag() != null)
				tempIndex = (Integer) getTag();
			clearIfEmpty(tempIndex);
		}
	}

	/**
	 * The message code is the slot, 0 to 2, and only one message per slot is pending at a time;
	 * for example, index 4 posts code 1 after 120 000 ms.
	 */
	private void scheduleNext(int index) {
		final int code = index % frameCount;
		if (!handler.hasMessages(code)) {
			handler.sendEmptyMessageDelayed(code, durations[index % frameCount]);
		}
	}

}
