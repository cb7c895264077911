/*
 * Records details of the video that just stopped and, when WholeVideoPlayStats holds a partner
 * receiver for the given hash code, sends them as an Android broadcast. Two onPerVideoPlayStop
 * overloads fill the same cached fields from different video and album models. onPerVideoPlayStart
 * sends the cached values when the new tvId differs from the partner-provided album id. The
 * broadcast is one-shot: after sending it clears the partner id and receiver action, so later
 * calls send nothing until they are set again.
 */
package org.teldetix.video.player;

import android.content.Intent;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerVideoInfo;

public class ThirdPartner {

    private int playTime;
    private String videoName;
    private int videoOrder;
    private int cid;
    private String img;
    private static class ThirdPartnerHolder {
        static ThirdPartner instance = new ThirdPartner();
    }

    /**
     * 单例
     */
    public static ThirdPartner getInstance() {

        if (ThirdPartnerHolder.instance == null) {
            ThirdPartnerHolder.instance = new ThirdPartner();
        }
        return ThirdPartnerHolder.instance;
    }

    private ThirdPartner() {
        playTime = 0;
        videoName = "";
        videoOrder = 0;
        cid = 0;
        img = "";
    }
    
    /**
     * 播放中-单个视频播放结束
     * 
     * @param isSend 是否发送通知
     * @param videoInfo
     * @param albumInfo
     * @param playTime
     * @param hashCode
     */
    public void onPerVideoPlayStop(boolean isSend, PlayerVideoInfo videoInfo, PlayerAlbumInfo albumInfo, int playTime,
            int hashCode) {
        // Missing either model leaves the previously cached values untouched and sends nothing.
        if (albumInfo == null || videoInfo == null) {
            return;
        }
        cid = albumInfo._cid;
        videoName = videoInfo._n;
        videoOrder = videoInfo._od;
        img = videoInfo._img;

        this.playTime = playTime;
        if (isSend) {
            sendPartnerBroadcast(hashCode);
        }
    }

    public void onPerVideoPlayStop(boolean isSend, com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo videoInfo,
                                   com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo albumInfo, long playTime, int hashCode) {
        if (albumInfo == null || videoInfo == null) {
            return;
        }
        cid = albumInfo.getCid();
        videoName = videoInfo.getTitle();
        videoOrder = videoInfo.getOrder();
        img = videoInfo.getImg();

        // The int field cannot hold larger values, so anything above Integer.MAX_VALUE is stored
        // as 0: 3,000,000,000 becomes 0, while 90,000 is kept.
        if (playTime > 2147483647)
            this.playTime = 0;
        else
            this.playTime = (int) playTime;
        if (isSend) {
            sendPartnerBroadcast(hashCode);
        }
    }

    /**
     * 播放中-单个视频开始播放
     */
    public void onPerVideoPlayStart(String tvId, int hashCode) {
        // The broadcast here reuses whatever the last onPerVideoPlayStop cached; an empty tvId or
        // an empty partner album id sends nothing.
        String thirdPartnerAlbumId = WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerProvideAlbumId();
        if (StringUtils.isEmpty(tvId)) {
            return;
        }
        if (!TextUtils.isEmpty(thirdPartnerAlbumId)) {
            if (!thirdPartnerAlbumId.equals(tvId)) { // 当前专辑和合作方专辑不同,发送通知
                sendPartnerBroadcast(hashCode);
            }
        }
    }

    public void onDestroy() {
    }

    /**
     * 发送广播
     */
    private void sendPartnerBroadcast(int hashCode) {
        // Requires both a non-empty receiver action and a partner id equal to 111.
        if (!TextUtils.isEmpty(WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerReceiverAction())&&WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerId() == 111) {
            Intent intent = new Intent();
            intent.putExtra("videoOrder", videoOrder);
            intent.putExtra("videoName", videoName);
            intent.putExtra("playTime", playTime);
            intent.putExtra("cid", cid);
            intent.putExtra("img", img);
            intent.putExtra("albumId", WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerProvideAlbumId());
            intent.setAction(WholeVideoPlayStats.getInstance(hashCode).getThirdPartnerReceiverAction());
            // Sent through the global player Context, so PlayerGlobalStatus.playerGlobalContext
            // must be set.
            PlayerGlobalStatus.playerGlobalContext.sendBroadcast(intent);
            // Resetting these makes the first check fail on the next call, so each configuration
            // produces at most one broadcast.
            WholeVideoPlayStats.getInstance(hashCode).setThirdPartnerId(-1);
            WholeVideoPlayStats.getInstance(hashCode).setThirdPartnerReceiverAction(null);
        }
    }
}
