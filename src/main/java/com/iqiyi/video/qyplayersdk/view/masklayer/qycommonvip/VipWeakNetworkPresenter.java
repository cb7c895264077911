/*
 * Presenter for the weak-network buy layer that keeps the base VIP mask presenter behaviour and
 * adds only custom-view forwarding to the expanded view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskPresenter;

public class VipWeakNetworkPresenter extends AbsPlayerVipMaskPresenter {

    public VipWeakNetworkPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        super(view, qyVideoView);
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
        // Reads the field once into a local, and when no expanded view is set the custom view is
        // dropped.
        AbsPlayerVipMaskContract.IView expandView = mExpandView;
        if(expandView != null ) {
            expandView.addCustomView(view, layoutParams);
        }

    }
}
