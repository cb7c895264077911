/*
 * Copies album and video details from a PlayerInfo into a ShareBean and returns a JSON string of
 * extra fields. The ShareBean is filled only when both album and video info exist. The JSON is
 * built from whichever parts are present, plus the EPG live data's message type. A null
 * PlayerInfo, or a JSON failure, yields "".
 */
package org.teldetix.video.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * 简化代码实现数据转换
 */
public class DataHelperUtils {

    /**
     * 将数据填入用于分享的ShareBean，并返回额外信息的JSON
     */
    public static String covertPlayerExtraObject(ShareBean shareBean, PlayerInfo playerInfo) {
        // Returns before touching shareBean, so a null PlayerInfo leaves the bean unchanged.
        if (playerInfo == null) {
            return "";
        } else {
            PlayerAlbumInfo playerAlbumInfo = playerInfo.getAlbumInfo();
            PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
            // Both parts must be present to fill the bean; otherwise it is skipped, but the extra
            // JSON is still built from the non-null parts.
            if (playerAlbumInfo != null && playerVideoInfo != null) {
                shareBean.setC1("" + playerAlbumInfo.getCid());
                shareBean.setR(playerAlbumInfo.getId());
                shareBean.set_pc("" + playerAlbumInfo.getPc());
                shareBean.setCtype("" + playerAlbumInfo.getCtype());
                shareBean.set_t(playerAlbumInfo.getTitle());
                shareBean.setVv(playerAlbumInfo.getVv());
                shareBean.setTitle(playerAlbumInfo.getTitle());
                shareBean.setDes(playerAlbumInfo.getDesc());
                // Prefers the V2 image and falls back to the plain image only when the first is
                // empty.
                shareBean.setBitmapUrl(playerAlbumInfo.getV2Img());
                if (TextUtils.isEmpty(shareBean.getBitmapUrl())) {
                    shareBean.setBitmapUrl(playerAlbumInfo.getImg());
                }
                shareBean.setTvid(playerVideoInfo.getId());
                // Overwrites the album title set a few lines above, so the shared title is the
                // video title while _t keeps the album title.
                shareBean.setTitle(playerVideoInfo.getTitle());
                // The album description wins; the video description is used only when the album
                // one is empty.
                if (TextUtils.isEmpty(shareBean.getDes())) {
                    shareBean.setDes(playerVideoInfo.getDescription());
                }
                shareBean.setDn(playerVideoInfo.getDuration());
            }

            return buildExtraJson(playerAlbumInfo, playerVideoInfo, playerInfo.getEPGLiveData());
        }
    }

    /**
     * 将Player中的内容添加入额外信息的JSON中
     */
    private static String buildExtraJson(PlayerAlbumInfo playerAlbumInfo, PlayerVideoInfo playerVideoInfo, EPGLiveData data) {
        try {
            // org.json drops a key whose put value is null, so a missing web URL, anchor name or
            // t_pc simply leaves that key out.
            JSONObject jsonObject = new JSONObject();
            if (playerVideoInfo != null) {
                jsonObject.put("web_url", playerVideoInfo.getWebUrl());
                jsonObject.put("anchorName", playerVideoInfo.getAnchorName());
            }
            if (playerAlbumInfo != null) {
                jsonObject.put("t_pc", playerAlbumInfo.getTPc());
            }
            //重播或播放
            if (data != null) {
                // "replayEposide" and "playEposide" are stored as the msgType. For
                // "cannotPlayEposide" the fail type is stored instead. Any other type adds no
                // msgType.
                String type = data.getMsgType();
                if ("replayEposide".equals(type) || "playEposide".equals(type)) {
                    jsonObject.put("msgType", type);
                }
                //无法播放
                if ("cannotPlayEposide".equals(type)) {
                    type = data.getFailType(); //cannotPlay的错误类型
                    jsonObject.put("msgType", type);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
