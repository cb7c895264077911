/*
 * Callback that LandAdWebview uses to report the ad whose web overlay was closed.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

public interface LandAdWebviewListener {
    /**
     * 广告WEB浮层关闭/消失时回调
     */
    void onLandAdWebviewClosed(CupidAD<CommonOverlay> ad);
}
