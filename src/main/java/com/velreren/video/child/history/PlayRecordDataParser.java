/*
 * Turns a play-record response into an RCDataResp holding a list of RC entries. convert decodes
 * the raw bytes to a JSONObject with ConvertTool and hands it to parse. parse reads the status
 * fields and maps each object in the "data" array through parseRC. buildImgUrl derives sized image
 * URLs from a base image URL.
 */
package com.velreren.video.child.history;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.basecore.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.net.toolbox.ConvertTool;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * 播放记录 转换器
 */
public class PlayRecordDataParser extends CartoonBaseResponseAdapter<PlayRecordDataParser.RCDataResp> {

    @Override
    public RCDataResp parse(String rawData) {
        return null;
    }

    @Override
    public PlayRecordDataParser.RCDataResp parse(JSONObject obj) {
        if (obj == null) return null;
        PlayRecordDataParser.RCDataResp resp = new PlayRecordDataParser.RCDataResp();
        resp.code = obj.optString("code", "");
        resp.msg = obj.optString("msg", "");
        resp.resultCode = obj.optString("resultCode", "");
        // A missing "data" array leaves rcList empty. Entries that are not JSON objects come back
        // null from optJSONObject and are dropped, because parseRC returns null for them.
        JSONArray dataArray = JsonUtil.readArray(obj, "data");
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject rcObj = dataArray.optJSONObject(i);
                RC rc = parseRC(rcObj);
                if (rc != null) {
                    resp.rcList.add(rc);
                }
            }
        }
        return resp;
    }

    private RC parseRC(JSONObject obj) {
        if (obj == null) return null;
        RC rc = new RC();
        rc.tvId = JsonUtil.readString(obj, "tvId");
        rc.videoId = JsonUtil.readString(obj, "videoId");
        rc.videoName = JsonUtil.readString(obj, "videoName");
        rc.videoPlayTime = JsonUtil.readLong(obj, "videoPlayTime");
        rc.videoDuration = JsonUtil.readLong(obj, "videoDuration");
        rc.albumId = JsonUtil.readString(obj, "albumId");
        rc.albumName = JsonUtil.readString(obj, "albumName");
        rc.addtime = JsonUtil.readLong(obj, "addtime");
        rc.nextVideoUrl = JsonUtil.readString(obj, "nextVideoUrl", "");
        rc.allSet = JsonUtil.readInt(obj, "allSet");
        rc.nextTvid = JsonUtil.readString(obj, "nextTvid");
        rc.terminalId = JsonUtil.readInt(obj, "terminalId", TerminalFactory.PC.id);
        rc.channelId = JsonUtil.readInt(obj, "channelId");
        rc.userId = JsonUtil.readString(obj, "userId");
        rc.videoType = JsonUtil.readInt(obj, "ctype");
        rc.sourceId = JsonUtil.readString(obj, "sourceId");
        // keyType is derived: ctype 1 gives 2; otherwise channel 9, 3 or 11 gives 1, and any other
        // channel gives 0. For example, ctype 0 on channel 3 yields keyType 1.
        if (rc.videoType == 1) {
            rc.keyType = 2;
        } else {
            if (rc.channelId == 9 || rc.channelId == 3 || rc.channelId == 11) {
                rc.keyType = 1;
            } else {
                rc.keyType = 0;
            }
        }
        rc.tvYear = JsonUtil.readString(obj, "tvYear");
        rc.sourceName = JsonUtil.readString(obj, "sourceName");
        rc.videoOrder = JsonUtil.readString(obj, "videoOrder");

        rc.pc = JsonUtil.readInt(obj, "bossStatus");
        rc.tPc = JsonUtil.readInt(obj, "purchase_type");
        rc._pc_next = JsonUtil.readInt(obj, "nextBossStatus");
        rc.com = JsonUtil.readInt(obj, "com", 1);
        rc.pps_url = JsonUtil.readString(obj, "videoUrl");
        rc.videoImageUrl = obj.optString("videoImageUrl", "");
        String albumImageUrl = obj.optString("albumImageUrl", "");
        // The album image is preferred. Only when it is empty are the sized images built from the
        // video image, and if both are empty they end up as "".
        if (!TextUtils.isEmpty(albumImageUrl)) {
            rc.img220124 = buildImgUrl(albumImageUrl, "480", "270");
            rc.img180236 = buildImgUrl(albumImageUrl, "180", "236");
        } else {
            rc.img220124 = buildImgUrl(rc.videoImageUrl, "480", "270");
            rc.img180236 = buildImgUrl(rc.videoImageUrl, "180", "236");
        }
        rc.ctype = StringUtils.toStr(JsonUtil.readInt(obj, "ctype"), "0");
        rc.isSeries = JsonUtil.readInt(obj, "isSeries");
        rc.is3D = JsonUtil.readInt(obj, "is3D");
        return rc;
    }

    /**
     * Inserts "_width_height" before the last '.' (char code 46), so "pic/a.jpg" with 480 and 270
     * becomes "pic/a_480_270.jpg". Any empty argument, or a URL with no dot, gives "".
     */
    public static String buildImgUrl(String logoUrl, String width, String height) {
        if (StringUtils.isEmpty(logoUrl) || StringUtils.isEmpty(width) || StringUtils.isEmpty(height)) {
            return "";
        } else {
            int logoNameIndex = logoUrl.lastIndexOf(46);
            if (logoNameIndex < 0) {
                return "";
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(logoUrl.substring(0, logoNameIndex)).append("_").append(width).append("_").append(height).append(logoUrl.substring(logoNameIndex));
                return builder.toString();
            }
        }
    }

    @Override
    public RCDataResp convert(byte[] data, String encode) {
        JSONObject jobJSONObject = ConvertTool.convertToJSONObject(data, encode);
        return parse(jobJSONObject);
    }

    @Override
    public boolean isSuccessData(RCDataResp resp) {
        // Any parsed response counts as success, regardless of its code or resultCode.
        return resp != null;
    }

    /**
     * code and msg start empty and resultCode starts null until parse sets them; toString leaves
     * out resultCode.
     */
    public static class RCDataResp {
        public String code = "";
        public String resultCode;
        public String msg = "";
        public List<RC> rcList = new ArrayList<>();

        @Override
        public String toString() {
            return "RCDataResp{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    ", rcList=" + rcList +
                    '}';
        }
    }
}
