package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;

/**
 * All of the player's ad listeners in one, as the default ad listener implements them; adds the
 * ad-app download status query and the notice that an ad may have been blocked.
 */
public interface IAdListener extends IAdBusinessListener, IAdClickedListener, IAdCommonParameterFetcher, IInteractADListener, IAdPortraitVideoListener {
    void queryDownloadStatus(CupidAD<PreAD> ad);

    void onAdMayBeBlocked(int errorCode);
}
