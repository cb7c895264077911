/*
 * VIP mask presenter that fills in hooks of AbsPlayerVipMaskPresenter through the inherited mView,
 * mExpandView and mQYVideoView fields. It forwards custom views to the expand view and reads
 * player state such as the statistics value and trail-watching end state. Pause and cast-icon
 * updates reach the layer only when it is a QyCommonVipBuyLayer.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskPresenter;
import com.velreren.video.child.utils.StringUtils;

public class QyCommonVipPresenter extends AbsPlayerVipMaskPresenter {

    public QyCommonVipPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        super(view, qyVideoView);
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
        if (mExpandView != null) {
            mExpandView.addCustomView(view, layoutParams);
        }
    }

    @Override
    public int getTm() {
        // Without a player view the value falls back to 0.
        if (mQYVideoView != null) {
            // The statistics entry is read as a string and converted to an int, with 0 as the
            // default.
            return StringUtils.toInt(mQYVideoView.retrieveStatistics(43), 0);
        }
        return 0;
    }

    @Override
    public boolean isOnTrailWatchingEndState() {
        return mQYVideoView != null && mQYVideoView.isOnTrailWatchingEndState();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // The instanceof test already rejects null, so the pause is forwarded only to a
        // QyCommonVipBuyLayer.
        if (mView != null && mView instanceof QyCommonVipBuyLayer) {
            ((QyCommonVipBuyLayer) mView).onActivityPause();
        }
    }

    @Override
    public void onOutPipShow() {
        super.onOutPipShow();
        // The super form runs the base renderWithData, so a subclass override of renderWithData is
        // not run on this path.
        super.renderWithData();
    }

    public void updateCastIcon(boolean show) {
        if (mView != null && mView instanceof QyCommonVipBuyLayer) {
            ((QyCommonVipBuyLayer) mView).updateCastIcon(show);
        }
    }
}
