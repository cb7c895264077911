/*
 * Concrete VIP mask presenter that adds custom views to the contract view and updates the cast
 * icon only when its layer is a PlayerVipDianboLayer; otherwise both calls do nothing.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;

/**
 * 点播展开层
 */
@Deprecated
public class PlayerVipDianboPresenter extends AbsPlayerVipMaskPresenter {

	public PlayerVipDianboPresenter(AbsPelraVoLayer mTopRightExpandLayer, QYVideoView qyVideoView) {
		super(mTopRightExpandLayer, qyVideoView);
	}

	@Override
	public void addCustomView(View view, RelativeLayout.LayoutParams mLayoutParam) {
		// The view is dropped without notice when the layer's view did not implement the contract
		// view.
		if (mExpandView != null) {
			mExpandView.addCustomView(view,mLayoutParam);
		}
	}

	public void updateCastIcon(boolean isShowBuyView) {
		// Other layer types ignore the call.
		if (mView != null && mView instanceof PlayerVipDianboLayer) {
			((PlayerVipDianboLayer) mView).updateCastIcon(isShowBuyView);
		}
	}
}
