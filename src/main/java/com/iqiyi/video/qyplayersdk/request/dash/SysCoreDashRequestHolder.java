/*
 * Starts and cancels the dash request for the system core, and chooses which rate to request.
 * requestRealAddress replaces the held request on each call, so cancelRequest targets only the
 * latest one. confirmRequestBitRate picks a rate from the video's TS list.
 */
package com.iqiyi.video.qyplayersdk.request.dash;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;

import java.util.List;

import org.teldetix.video.mode.CodeMapping;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;

import app.playernetwork.facade.RequestFacade;

public class SysCoreDashRequestHolder {

    private SysCoreDashRequest mPlayerDashRequest;

    public void cancelRequest() {
        RequestFacade.cancel(mPlayerDashRequest);
    }

    public void requestRealAddress(String tvId, String auth, int rateType, RequestCallback<String> callback) {
        mPlayerDashRequest = new SysCoreDashRequest();
        mPlayerDashRequest.disableAutoAddParams();
        // rateType is mapped through CodeMapping.forwardCodes to the bid argument; a missing
        // mapping becomes the text "null" through string concatenation.
        RequestFacade.sendRequestAsync(PlayerGlobals.appContext, mPlayerDashRequest, callback, new SysCoreDashResponseAdapter(), tvId, "" + CodeMapping.forwardCodes.get(rateType));
    }

    // 取系统内核可以播放的码率
    public FenleNex confirmRequestBitRate(PlayerVideoInfo videoInfo, PlayData playData) {
        // FenleNex(8) is the fallback when an input is null, when tsRes is empty, or when the play
        // data's rate cannot play on the system core.
        if (videoInfo == null || playData == null) {
            return new FenleNex(8);
        }

        List<FenleNex> tsRes = videoInfo.getTsRes();
        if (tsRes == null || tsRes.isEmpty()) {
            return new FenleNex(8);
        }

        boolean canPlay = FenleNexUtils.rateCanPlayOnSysCore(new FenleNex(playData.getBitRate()));
        FenleNex result = new FenleNex(playData.getBitRate());
        if (!canPlay) {
            result = new FenleNex(8);
        }

        int count = tsRes.size();
        // Swaps the result for the list entry with the same rate value, so the caller gets the
        // instance from the video's list; if nothing matches, the newly built FenleNex is
        // returned.
        for (int i = 0; i < count; i++) {
            FenleNex rate = tsRes.get(i);
            if (rate.getRate() == result.getRate()) {
                result = rate;
                break;
            }
        }

        return result;
    }
}
