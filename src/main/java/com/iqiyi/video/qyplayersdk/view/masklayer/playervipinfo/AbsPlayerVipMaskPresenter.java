/*
 * Base presenter for the VIP mask layers. Subclasses share the wiring to a layer and a
 * QYVideoView, the BuyInfo lookup through the video view's content-buy controller, and the passing
 * of clicks and interaction queries to an optional IMaskLayerEventClickListener. renderWithData
 * hands the looked-up BuyInfo, which may be null, to the cached contract view. onCastBtnShow
 * offers a one-time guide, kept track of by a shared-preference flag, and then reports a pingback.
 * release hides a showing layer and clears the listener and video view, after which getBuyInfo and
 * getVideoView return null.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;

public abstract class AbsPlayerVipMaskPresenter extends AbsPelraVoPresenter<AbsPlayerVipMaskContract.IPresenter>
		implements AbsPlayerVipMaskContract.IPresenter {
	/**
	 * Preference key whose boolean reads true until the cast guide is first offered, then is
	 * written false.
	 */
	private static String SP_KEY_CAST_BTN_FIRST_SHOW = "castInVipFirstShow";
	protected QYVideoView mQYVideoView;
	protected IMaskLayerEventClickListener mClickListener;
	/**
	 * Set only when the layer's view implements the contract view; stays null otherwise, and the
	 * null checks below skip it.
	 */
	protected AbsPlayerVipMaskContract.IView mExpandView;

	public AbsPlayerVipMaskPresenter(AbsPelraVoLayer mTopRightExpandLayer, QYVideoView qyVideoView) {
		mView = PreconditionUtils.requireNonNull(mTopRightExpandLayer, "PlayerVipView cannot be null");
		mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");

		mView.setPresenter(this);
		if (mView.getIView() instanceof AbsPlayerVipMaskContract.IView) {
			mExpandView = (AbsPlayerVipMaskContract.IView) mView.getIView();
		}
	}

	/**
	 * 第一次显示引导
	 */
	private void tryShowCastBtnFirstShowGuide() {
		// The read defaults to true, so an absent key counts as a first show. The flag is written
		// false even when mExpandView is null, so later calls skip the guide in that case too.
		boolean isFirstShow = PlayerSPHelper.get(PlayerGlobals.appContext
				, SP_KEY_CAST_BTN_FIRST_SHOW, true, "qy_media_player_sp");
		if (isFirstShow) {
			if (mExpandView != null) {
				mExpandView.showCastBtnFirstShowGuide();
			}
			PlayerSPHelper.set(PlayerGlobals.appContext
					, SP_KEY_CAST_BTN_FIRST_SHOW, false, "qy_media_player_sp");
		}
	}

	@Override
	public BuyInfo getBuyInfo() {
		// Returns null after release, or when the content buy, its biz controller or its buy info
		// is missing.
		if (mQYVideoView != null) {
			IContentBuy contentBuy = mQYVideoView.getContentBuy();
			IBuyBizController buyController = null;
			if (contentBuy != null) {
				buyController = (IBuyBizController) contentBuy.getBizController();
			}
			if (buyController != null) {
				return (BuyInfo) buyController.getBuyInfo();
			}
		}
		return null;
	}

	@Override
	public AbsPlayerVipMaskContract.IPresenter getIPresenter() {
		return this;
	}

	@Override
	public int getInteractVideoType() {
		if (mClickListener != null) {
			return mClickListener.getInteractType();
		}
		// Without a listener the interaction type is reported as -1.
		return -1;
	}

	@Override
	public QYVideoView getVideoView() {
		return mQYVideoView;
	}

	@Override
	public void show() {
		if (mView != null) {
			mView.show();
		}
	}

	@Override
	public void hide() {
		// Unlike show, hide calls the layer only when it reports it is showing.
		if (mView != null && isShowing() == true) {
			mView.hide();
		}
	}

	@Override
	public void setClickListener(IMaskLayerEventClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public boolean isCustomVideo() {
		if (mClickListener != null) {
			return mClickListener.isCustomVideo();
		}
		return false;
	}

	@Override
	public boolean isEnableImmersive(View anchorView) {
		if (anchorView == null) {
			return false;
		}
		return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(anchorView);
	}

	@Override
	public boolean isInteractMainVideo() {
		if (mClickListener != null) {
			return mClickListener.isInteractMainVideo();
		}
		return false;
	}

	@Override
	public boolean isShowing() {
		if (mView != null) {
			return mView.isShowing();
		}
		return false;
	}

	@Override
	public void onCastBtnShow() {
		tryShowCastBtnFirstShowGuide();
		// The guide check runs before the report. This line needs mExpandView to be set, and the
		// pingback flag is true only when the play-port mode is 2 or 4.
		PingbackReporter.reportCastBuyShow(
				mExpandView.getPlayPortMode() == 2
						|| mExpandView.getPlayPortMode() == 4);
	}

	@Override
	public void onClickEvent(int eventType) {
		if (mClickListener != null) {
			mClickListener.onClickEvent(eventType);
		}
	}

	@Override
	public void onClickEventWithParam(int eventType, Bundle bundle) {
		if (mClickListener != null) {
			mClickListener.onClickEventWithParam(eventType, bundle);
		}
	}

	@Override
	public void onScreenSizeChanged(boolean isFullScreen, final int videoWidth, final int videoHeight) {
		if (mView != null) {
			mView.onScreenSizeChanged(isFullScreen, videoWidth, videoHeight);
		}
	}

	@Override
	public void release() {
		// mView is kept; clearing mQYVideoView makes getBuyInfo return null and renderWithData
		// skip rendering.
		if (mView != null && mView.isShowing()) {
			mView.hide();
		}
		mClickListener = null;
		mQYVideoView = null;
	}

	@Override
	public void renderWithData() {
		// The view is rendered even when getBuyInfo returns null, so the contract view must accept
		// a null BuyInfo.
		if (mQYVideoView != null && mExpandView != null) {
			BuyInfo buyInfo = getBuyInfo();
			mExpandView.renderWithData(buyInfo);
		}
	}
}
