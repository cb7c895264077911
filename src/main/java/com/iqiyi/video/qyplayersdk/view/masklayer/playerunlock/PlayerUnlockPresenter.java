/*
 * Presenter that ties a mask layer to a QYVideoView. It passes show, hide and screen-size changes
 * to the layer and passes clicks to an optional listener. On render it fetches the BuyInfo from
 * the video view's content-buy controller and hands it to the layer's view. The constructor
 * registers itself with the layer and keeps the layer's view only when it implements
 * PlayerUnlockContract.IView, so rendering does nothing for other views. release hides a showing
 * layer and clears the listener and video view, after which renderWithData skips its work.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

import org.velreren.android.corejar.model.BuyInfo;

public class PlayerUnlockPresenter extends AbsPelraVoPresenter<PlayerUnlockContract.IPresenter> implements PlayerUnlockContract.IPresenter {

	private QYVideoView mQYVideoView;
	private IMaskLayerEventClickListener mClickListener;
	private PlayerUnlockContract.IView mUnlockLayerView;

	public PlayerUnlockPresenter(AbsPelraVoLayer mTopRightExpandLayer, QYVideoView qyVideoView) {
		mView = PreconditionUtils.requireNonNull(mTopRightExpandLayer, "SportButInfoView cannot be null");
		mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");

		mView.setPresenter(this);
		// mUnlockLayerView stays null when the layer's view is of another type; renderWithData
		// checks for that before using it.
		if (mView.getIView() instanceof PlayerUnlockContract.IView) {
			mUnlockLayerView = (PlayerUnlockContract.IView) mView.getIView();
		}
	}

	@Override
	public PlayerUnlockContract.IPresenter getIPresenter() {
		return this;
	}

	@Override
	public void hide() {
		if (mView != null) {
			mView.hide();
		}
	}

	@Override
	public boolean isEnableImmersive(View anchorView) {
		if (anchorView == null) {
			return false;
		}
		// Immersive mode needs both the player's function-config flag and cutout support for the
		// anchor view; a null anchor gives false without reading the config.
		return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(anchorView);
	}

	@Override
	public boolean isShowing() {
		return mView != null && mView.isShowing();
	}

	@Override
	public void onClickEvent(int eventType) {
		// With no listener set, or after release, click events are dropped.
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
		// Only the listener and video view are cleared; mView is kept, so show and hide still
		// reach the layer after release.
		if (mView != null && mView.isShowing()) {
			mView.hide();
		}
		mClickListener = null;
		mQYVideoView = null;
	}

	@Override
	public void renderWithData() {
		super.renderWithData();
		// Each step from content buy to biz controller to BuyInfo may be null. The view's
		// renderWithData is called only when a BuyInfo is found, and the casts assume the
		// controller and info are of these types.
		if (mQYVideoView != null && mUnlockLayerView != null) {
			IContentBuy contentBuy = mQYVideoView.getContentBuy();
			IBuyBizController buyController = null;
			if (contentBuy != null) {
				buyController = (IBuyBizController) contentBuy.getBizController();
			}

			BuyInfo buyInfo = null;
			if (buyController != null) {
				buyInfo = (BuyInfo) buyController.getBuyInfo();
			}
			if (buyInfo != null) {
				mUnlockLayerView.renderWithData(buyInfo);
			}
		}
	}

	@Override
	public void setClickListener(IMaskLayerEventClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	@Override
	public void show() {
		if (mView != null) {
			mView.show();
		}
	}
}
