/*
 * Requests the MP4 play address for a video and picks which MP4 bitrate entry to ask for.
 * requestRealAddress builds a fresh request and sends it through PlayerRequestManager.
 * MP4RealAddrResponeAdapter then extracts the URL string for the callback. The request is kept so
 * that cancelRequest can cancel it. confirmRequestBitRate works apart from the request, on the
 * video's MP4 resource list.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

import java.util.List;

import org.teldetix.video.net.task.PlayerRequestManager;
import org.teldetix.video.net.base.IPlayerRequestCallback;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.ContextHolder;

public class MP4RealAddrHolder {

    private MP4RealAddrRequest mRealAddrRequest;

    public void requestRealAddress(String tvId, String videoId, int bitRateValue, IPlayerRequestCallback<String> callBack) {
        // Each call replaces the stored request, so cancelRequest reaches only the most recent
        // one.
        mRealAddrRequest = new MP4RealAddrRequest();
        mRealAddrRequest.disableAutoAddParams();
        // The trailing tvId, videoId and bitRateValue reach MP4RealAddrRequest.buildRequestUrl as
        // objs[0], objs[1] and objs[2].
        PlayerRequestManager.sendRequest(ContextHolder.appContext, mRealAddrRequest, callBack, new MP4RealAddrResponeAdapter(), tvId, videoId, bitRateValue);
    }

    public void cancelRequest() {
        PlayerRequestManager.cancelRequest(mRealAddrRequest);
    }

    /**
     * Selection order is an exact match on playData's bitrate, else an entry with rate 2, else the
     * last list entry; null inputs or an empty list give new FenleNex(2). Example: rates [4, 2, 8]
     * with 16 requested return the rate-2 entry, while [4, 8] return the rate-8 entry.
     */
    public FenleNex confirmRequestBitRate(PlayerVideoInfo videoInfo, PlayData playData) {
        if (videoInfo == null || playData == null) {
            return new FenleNex(2);
        }
        
        List<FenleNex> mp4Res = videoInfo.getMp4Res();
        if (mp4Res == null || mp4Res.isEmpty()) {
            return new FenleNex(2);
        }

        int size = mp4Res.size();
        FenleNex mp4Rate = null;
        FenleNex fenleNex = null;
        for (int i = 0; i < size; i++) {
            fenleNex = mp4Res.get(i);
            int bitRate = playData.getBitRate();
            if (fenleNex.getRate() == bitRate) {
                return mp4Res.get(i);
            }

            if (fenleNex.getRate() == 2) {
                mp4Rate = fenleNex;
            }
        }
        if (mp4Rate != null) {
            return mp4Rate;
        }

        // After the loop fenleNex holds the last entry of the list.
        if (fenleNex != null) {
            return fenleNex;
        } else {
            return new FenleNex(2);
        }
    }

}
