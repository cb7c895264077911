/*
 * Callbacks an overlay view sends to its controller: a pause request, notice of its own
 * destruction, and a click that opens the ad in a web view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

public interface ICommonOverlayEventListener {
    void notifyPause();

    void onCommonOverlayViewDestroy();

    void onWebviewAdClicked(CupidAD<CommonOverlay> cupidAd);
}
