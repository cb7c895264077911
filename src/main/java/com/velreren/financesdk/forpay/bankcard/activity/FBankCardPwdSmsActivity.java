/*
 * Hosts a portrait bank card screen whose root layout slides up from the bottom on open and plays
 * a loaded exit animation before the activity really closes. onCreate inflates the layout, picks a
 * first fragment from the "page_type" extra, and then starts the enter animation. When the slide
 * ends, the inner content view fades in. finish() is overridden so that each finish request starts
 * the exit animation, and only that animation's end callback calls the real finish. Subclasses
 * share the rootLayout field.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.iqiyi.finance.commonforpay.widget.RoundFrameLayout;
import com.velreren.financesdk.forpay.base.WBaseActivity;

import app.pay.card.SmsCodeVerifyFragment;
import app.pay6.SmsCodePresenter;

import com.velreren.video.child.R;

import forpay.ui.OrientationUtils;
import forpay.ui.ThemeColorHelper;

public class FBankCardPwdSmsActivity extends WBaseActivity {
	/**
	 * Root view that both animations run on; subclasses also switch its visibility.
	 */
	protected RoundFrameLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationUtils.setPortrait(this);
		setContentView(R.layout.pwdSmsLayout);
		rootLayout = (RoundFrameLayout) findViewById(R.id.rootId);
		// The page is chosen before the animation starts, so the first fragment slides in with the
		// root.
		initPageFromIntent();
		playEnterAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onThemeChanged(boolean isDarkTheme) {
		super.onThemeChanged(isDarkTheme);
		// Reads the page background color again on a theme change, so the root follows the new
		// theme.
		rootLayout.setBackgroundColor(ThemeColorHelper.getColor(this, R.color.pageBackground));
	}

	@Override
	public void finish() {
		// The real finish happens only in the exit animation's end callback, so closing is delayed
		// by the animation's length.
		playExitAnimation();
	}

	private void playEnterAnimation() {
		// Slides on Y from one full own height below (1.0) up to its place (0.0), with X
		// unchanged, over 300 ms.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The root is made opaque only when the slide actually begins, so it does not show
				// in its final place before moving.
				rootLayout.setAlpha(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The content fades in only after the slide has finished.
				fadeInContent();
			}
		});
		rootLayout.setAlpha(0);
		rootLayout.startAnimation(anim);
	}

	private void playExitAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.exitAnim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Keeps the root invisible between the animation's end and the window closing.
				rootLayout.setAlpha(0);
				// The qualified super call reaches the inherited finish and skips this class's
				// override, which would start the exit animation again.
				FBankCardPwdSmsActivity.super.finish();
			}
		});
		rootLayout.startAnimation(anim);
	}

	private void fadeInContent() {
		View content = findViewById(R.id.contentId);
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		content.startAnimation(anim);
	}

	private void initPageFromIntent() {
		Intent intent = getIntent();
		if (null == intent) {
			finish();
			return;
		}
		// page_type defaults to 0, and only 1 shows a fragment; any other value leaves the
		// animated layout empty.
		int pageType = intent.getIntExtra("page_type", 0);
		switch(pageType) {
			case 1: {
				SmsCodeVerifyFragment fragment = new SmsCodeVerifyFragment();
				// The presenter is built around the fragment and then handed back to it.
				fragment.setPresenter(new SmsCodePresenter(fragment));
				showFragment(fragment, true, false);
				return;
			}
		}
	}
}
