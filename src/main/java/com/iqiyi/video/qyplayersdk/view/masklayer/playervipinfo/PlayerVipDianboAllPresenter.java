package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;

/**
 * Presenter of the whole-series buy layer.
 */
public class PlayerVipDianboAllPresenter extends AbsPlayerVipMaskPresenter {

	public PlayerVipDianboAllPresenter(AbsPelraVoLayer layer, QYVideoView qyVideoView) {
		super(layer, qyVideoView);
	}

	@Override
	public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
		if (mExpandView != null) {
			mExpandView.addCustomView(view, layoutParams);
		}
	}
}
