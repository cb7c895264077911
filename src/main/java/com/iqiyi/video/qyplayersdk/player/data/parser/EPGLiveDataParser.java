/*
 * Turns a JSON text message into an EPGLiveData by filling one EPGLiveData.Builder step by step.
 * The public parse(String) makes a JSONObject and hands it to the private parse, which reads
 * msgType and then, only when msgBody is an object, its own fields, the episode block and the boss
 * block. parseEpisodeInfo writes straight into the shared builder, while parseBossInfo returns a
 * separate BossInfo that is set on it afterwards. Missing keys fall back to the org.json opt
 * defaults, so a message lacking fields still yields a built object.
 */
package com.iqiyi.video.qyplayersdk.player.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.model.BossInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.json.JSONException;
import org.json.JSONObject;

public class EPGLiveDataParser {
    private static final String TAG = "EPGLiveDataParser";

    private BossInfo parseBossInfo(JSONObject bossInfo) {
        if (bossInfo == null) {
            return null;
        }
        // Absent keys give 0 for the two codes and an empty string for the two text fields, so an
        // empty bossInfo object still produces a BossInfo.
        int code = bossInfo.optInt("code");
        int responseCode = bossInfo.optInt("response_code");
        String serverCode = bossInfo.optString("server_code");
        String bossInfoStr = bossInfo.optString("boss_info");
        return new BossInfo(code, responseCode, serverCode, bossInfoStr);
    }

    private void parseEpisodeInfo(JSONObject episodeInfo, EPGLiveData.Builder builder) {
        if (episodeInfo == null || builder == null) {
            return;
        }

        boolean canReplay = episodeInfo.optBoolean("canReplay");
        String channelID = episodeInfo.optString("channelID");
        String tvID = episodeInfo.optString("tvID");
        String vodID = episodeInfo.optString("vodID");

        long serverTime = episodeInfo.optLong("serverTime");
        long startFillerTime = episodeInfo.optLong("startFillerTime");
        long startTime = episodeInfo.optLong("startTime");
        long endTime = episodeInfo.optLong("endTime");
        // Duration stays 0 unless endTime is strictly after startTime; for example start 1000 and
        // end 4600 give 3600, while a missing endTime (0) gives 0.
        long liveDuration = 0L;
        if (endTime > startTime)
            liveDuration = endTime - startTime;

        // A zero duration counts as living, as does an end not yet passed by serverTime: with
        // start 1000 and end 4600, server 3000 gives true and server 5000 gives false.
        boolean isLiving = liveDuration <= 0 || endTime >= serverTime;

        builder.serverTime(serverTime)
                .startTime(startTime)
                .startFillerTime(startFillerTime)
                .endTime(endTime)
                .liveDuration(liveDuration)
                .isLiving(isLiving)
                .canReplay(canReplay)
                .channelId(channelID)
                .tvId(tvID)
                .vodId(vodID);
    }


    private EPGLiveData parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        EPGLiveData.Builder builder = new EPGLiveData.Builder();
        String msgType = jsonObject.optString("msgType");
        builder.msgType(msgType);
        // Without a msgBody object only msgType is set, and every other builder field keeps its
        // default.
        JSONObject msgBody = jsonObject.optJSONObject("msgBody");
        if (msgBody != null) {
            long updateServerTime = msgBody.optLong("serverTime");
            // A missing type becomes "none" rather than an empty string.
            String type = msgBody.optString("type", "none");
            String vrsResult = msgBody.optString("vrsResult");
            int qd = msgBody.optInt("qd");
            int pd = msgBody.optInt("pd");
            boolean isCharge = msgBody.optBoolean("is_charge", false);

            builder.updateServerTime(updateServerTime)
                    .failType(type)
                    .vrsResult(vrsResult)
                    .qd(qd)
                    .pd(pd)
                    .isCharge(isCharge);

            JSONObject eposideInfo = msgBody.optJSONObject("eposideInfo");
            parseEpisodeInfo(eposideInfo, builder);

            BossInfo bossInfo = parseBossInfo(msgBody.optJSONObject("bossInfo"));
            builder.bossInfo(bossInfo);
        }

        EPGLiveData epgLiveData = builder.build();
        PlayerSdkLog.i("PLAY_SDK", TAG, "; parse EPGLiveData ; result = ", epgLiveData);
        return epgLiveData;
    }

    public EPGLiveData parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Malformed text is reported through printStackTrace and then turned into null, just like
        // empty input.
        return jsonObject == null ? null : parse(jsonObject);
    }
}
