/*
 * Drives the audio-only playback panel of a player: a poster with a looping animation, a blurred
 * background, a title, a sleep-timer countdown and a button that switches back to video mode.
 * initUi must run first, because it inflates the layout, binds the view fields and loads the
 * animation that later calls use. show13 and setArgs both go through refreshLayout, which reads a
 * leading Boolean argument as full-screen versus half-screen and resizes the content area to
 * match. The video-mode and timer clicks each pass through LockHelper.checkLock with a callback
 * holding this instance. Message code 1 redraws the countdown.
 */
package org.teldetix.video.cartoon.message;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.ClickPingback;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.lock.LockHelper;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.ui.UiHandlerManager;
import logging.Logger2;

public class MessageImplAudioUI extends MessageImplBase {
	@BindView(R.id.audio_content_layout)
	RelativeLayout mAudioContentLinearLayout;
	@BindView(R.id.audio_title_txt)
	TextView mTitleTxt;
	@BindView(R.id.video_poster)
	FrescoImageView mVideoPoster;
	@BindView(R.id.audio_magnetic_img)
	ImageView mMagneticImg;
	@BindView(R.id.audio_timmer_txt)
	TextView mTimmerTxt;
	@BindView(R.id.audio_blur_bg)
	FrescoImageView mBlurBg;
	@BindView(R.id.video_mode_txt)
	TextView mVideoModeTxt;
	/**
	 * Loaded once in initUi and reused: refreshLayout resets it, show13 and onResume start it, and
	 * onPause cancels it.
	 */
	private Animation posterAnimation;
	SettingTimmerDialog timmerDialog;
	/**
	 * Changes only when refreshLayout gets a Boolean first argument, so a call without one keeps
	 * the previous mode, which starts as false (half screen).
	 */
	private boolean isFullVideo;
	private View rootView;

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void initUi() {
		rootView = View.inflate(context, R.layout.cartoon_audio_ui, null);
		ButterKnife.bind(this, rootView);
		Logger2.d("CARTOON_PLAYER", "MessageImplAudioUI", " initUi", rootView.getWidth(), " height:",
				rootView.getHeight());
		mVideoPoster.loadImage(org.teldetix.video.data.PlayerDataManager.getInstance().getCurrentVideo(playerId).getImg());
		posterAnimation = AnimationUtils.loadAnimation(context, R.anim.audio_poster_anim);

		// The mode label is filled in only when the network is up and the restricted check is
		// false; otherwise the label keeps the text from the layout. The second element of the
		// mode info is shown in brackets.
		if (com.velreren.video.child.utils.NetworkUtils.isNetworkAvailable(app.globals.AppContext.getContext())
				&& !com.velreren.video.child.common.CommonConfig.isRestricted(true)) {
			Pair<?, String> acinfo = org.teldetix.video.helper.VideoModeHelper.getModeInfo(playerId);
			mVideoModeTxt.setText(
					app.globals.AppContext.getContext().getString(R.string.video_mode) + "(" + acinfo.second + ")");
		}
	}

	@Override
	public void onMessage(int what, Object... args) {
		// Code 1 is the only message handled here; any other code is ignored.
		if (what == 1) {
			refreshTimmerText();
		}
	}

	@OnClick({R.id.video_mode_txt, R.id.audio_timmer_btn, R.id.audio_blur_bg})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.video_mode_txt) {
			playVideo();
		} else if (id == R.id.audio_timmer_btn) {
			playWithTimer();
		} else if (id == R.id.audio_blur_bg) {
			// A tap on the blurred background posts message 1, with both int arguments 0, to the
			// UI handler registered for this player.
			UiHandlerManager.getHandler(playerId).obtainMessage(1, 0, 0).sendToTarget();
		}
	}

	/**
	 * 点击视频模式
	 */
	private void playVideo() {
		ClickPingback.send("dhw_player", "", isFullVideo ? "play_full_video" : "play_half_video");
		LockHelper.checkLock(context, org.teldetix.video.data.PlayerDataManager.getInstance().getCurrentAlbum(playerId), new VideoModeLockCallback(this));
	}

	/**
	 * 定时器
	 */
	final void showTimmerDialog() {
		// Stops a second dialog from being stacked while one is showing; a dialog that was
		// dismissed is replaced by a new one.
		if (timmerDialog != null && timmerDialog.isShowing()) {
			return;
		}
		timmerDialog = new SettingTimmerDialog(context, playerId, new TimmerSettingListener(this));
		timmerDialog.show();
	}

	/**
	 * 点击定时器
	 */
	private void playWithTimer() {
		ClickPingback.send("dhw_player", "", isFullVideo ? "play_full_time" : "play_half_time");
		LockHelper.checkLock(context, org.teldetix.video.data.PlayerDataManager.getInstance().getCurrentAlbum(playerId), new TimmerLockCallback(this));
	}

	final void refreshTimmerText() {
		// Remaining seconds are turned into milliseconds before formatting, so 90 seconds becomes
		// 90000.
		int timmer = org.teldetix.video.cartoon.TimmerManager.getInstance().getRemainingSeconds() * 1000;
		// INVISIBLE keeps the text's layout space, so the panel does not shift when the countdown
		// reaches 0 or goes below it.
		mTimmerTxt.setVisibility(timmer > 0 ? View.VISIBLE : View.INVISIBLE);
		mTimmerTxt.setText(com.velreren.video.child.utils.StringUtils.formatTime(timmer));
	}

	@Override
	public void onPause() {
		super.onPause();
		posterAnimation.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		posterAnimation.start();

	}

	@Override
	public void show13(Object... args) {

		Logger2.d("CARTOON_PLAYER", "MessageImplAudioUI ", " show():", rootView.getWidth(), "height:",
				rootView.getHeight());
		refreshLayout(args);
		mVideoPoster.setAnimation(posterAnimation);
		posterAnimation.start();
		refreshTimmerText();

		// The four-iteration, radius-10 box blur is set before the load so that it applies to this
		// image; if the poster cannot be loaded, the default drawable is shown instead.
		mBlurBg.setPostprocessor(new IterativeBoxBlurPostProcessor(4, 10));
		String img = org.teldetix.video.data.PlayerDataManager.getInstance().getCurrentVideo(playerId).getImg();
		mBlurBg.loadImageWithDefault(img, R.drawable.audio_blur_default);
	}

	@Override
	public void setArgs(Object... args) {

		refreshLayout(args);
	}

	private void refreshLayout(Object... args) {
		// 根据全屏/半屏初始化音漫布局
		if (args != null && args.length > 0 && args[0] instanceof Boolean) {
			isFullVideo = (boolean) args[0];
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAudioContentLinearLayout.getLayoutParams();
			int height, width;

			if (isFullVideo) {
				height = com.velreren.video.child.utils.ScreenInfo.getInstance().getScreenHeight();
			} else {
				height = com.velreren.video.child.utils.ScreenInfo.getInstance().getHalfScreenHeight();
			}

			if (isFullVideo) {
				width = com.velreren.video.child.utils.ScreenInfo.getInstance().getScreenWidth();
			} else {
				// Half-screen width is derived from the height at 16:9 with integer division: a
				// height of 600 gives 9600 / 9 = 1066.
				width = height * 16 / 9;
			}
			if (lp != null) {
				// The content area takes 60% of the width and 50% of the height in full screen,
				// and 80% and 70% in half screen. For example, with height 600 and width 1066 it
				// becomes 852 by 420.
				lp.width = (isFullVideo ? width * 6 : width * 8) / 10;
				lp.height = (isFullVideo ? height * 50 : height * 70) / 100;
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				// A 50-pixel bottom margin lifts the content only in full screen.
				lp.setMargins(0, 0, 0, !isFullVideo ? 0 : 50);
				mAudioContentLinearLayout.setLayoutParams(lp);
			}
		}
		// Sent on every show13 or setArgs call, not only when the mode changes.
		com.velreren.video.child.utils.PingbackUtils.send(21, "", "", isFullVideo ? "play_full_video" : "play_half_video", "");
		posterAnimation.reset();
		mMagneticImg.setImageResource(isFullVideo ? R.drawable.audio_magnetic_full : R.drawable.audio_magnetic_half);
		mVideoPoster.requestLayout();
		// The video title is shown only in half screen; full screen clears it.
		mTitleTxt.setText(!isFullVideo ? org.teldetix.video.data.PlayerDataManager.getInstance().getVideoTitle(playerId) : "");
	}

	protected MessageImplAudioUI() {
		super(null);
	}
}
