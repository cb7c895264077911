/*
 * Shows an overlay that prompts the user to start dub recording. show attaches it to a container,
 * lifts the hint box above a button, starts a hint through AiSearchHelper and plays a finger
 * animation. Clicks go through onViewClicked, which either starts recording on the reading
 * activity or only dismisses the overlay. Both paths end in hide, which stops the animations,
 * drops the activity reference, detaches the view and stops the hint. show must run before a click
 * can reach the activity, since the activity field is set only there.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.AiSearchHelper;
import com.velreren.video.child.R;
import com.velreren.video.child.book.pageflip.BookReadingActivity;
import com.velreren.video.child.utils.ActivityUtils;

public class BookDubHintView extends RelativeLayout {
    @BindView(R.id.anim_recording_start) LottieAnimationView animRecordingStart; //开始录制
    @BindView(R.id.layout_recording_hint) RelativeLayout layoutRecordingHint;
    @BindView(R.id.iv_img_finger) ImageView iv_img_finger;
    /**
     * Built once in initViews and reused by every show; hide cancels it.
     */
    TranslateAnimation fingerAnimation;
    BookReadingActivity activity;

    public BookDubHintView(Context context) {
        this(context, null);
    }

    public BookDubHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDubHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.book_dub_hint_view, this);
        ButterKnife.bind(this, view);

        //开始录制 animation
        fingerAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        // Each pass takes 1500 ms and moves the finger down by its own height. A repeat count of 3
        // plays it four times in all, about 6 s, and then it stops.
        fingerAnimation.setDuration(1500);
        fingerAnimation.setRepeatCount(3);
    }

    @OnClick({R.id.anim_recording_start, R.id.layout_recording_hint})
    public void onViewClicked(View view) {
        final int id = view.getId();
        // Recording starts only while the activity is valid; otherwise this click does nothing and
        // the overlay stays on screen.
        if (id == R.id.anim_recording_start) { //开始录制
            if(!ActivityUtils.isActivityInvalid(activity)){
                activity.hideTrialView();
                activity.onRecordClick();
                hide();
            }
        } else if (id == R.id.layout_recording_hint) { //提示框一并去除
            // Dismissing removes the overlay even when the activity is gone, so the view never
            // stays stuck on screen.
            if(!ActivityUtils.isActivityInvalid(activity)){
                activity.hideTrialView();
            }
            hide();
        }
    }

    public void show(BookReadingActivity activity, ViewGroup containerView, int sureBtnBottom) {
        this.activity = activity;
        // RelativeLayout children carry MarginLayoutParams, so this cast holds; the bottom margin
        // lifts the hint box by sureBtnBottom pixels.
        MarginLayoutParams ll = (MarginLayoutParams) layoutRecordingHint.getLayoutParams();
        ll.setMargins(0, 0, 0, sureBtnBottom);
        // Adding only when absent lets show run again on an attached view without adding it twice.
        if (containerView.indexOfChild(this) == -1) {
            containerView.addView(this);
        }

        AiSearchHelper.startHint(this.activity.getString(R.string.book_dub_hint));

        // 进入后播放录制提示动画
        animRecordingStart.e();
        if (fingerAnimation != null) {
            iv_img_finger.startAnimation(fingerAnimation);
        }
    }

    /**
     * Clears the activity so the detached view keeps no reference to it; the next show sets it
     * again.
     */
    private void hide() {
        animRecordingStart.clearAnimation();
        if (fingerAnimation != null) {
            fingerAnimation.cancel();
        }
        iv_img_finger.clearAnimation();
        activity = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Paired with startHint in show, so each dismissal ends the hint that show began.
        AiSearchHelper.stopHint();
    }
}
