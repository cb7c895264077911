/*
 * Turns a play-record JSON response into an RCDataResp that holds status strings and a list of RC
 * records. parseJson reads the top-level fields, then walks the "data" array and hands each
 * element to parseRC. parseRC copies fields, derives recordType from ctype and channelId, and
 * builds two sized image URLs through buildImageUrl. An array element that is not a JSON object
 * gives null from optJSONObject and is skipped without failing the rest.
 */
package app.playrecord;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.video.module.playrecord.exbean.RC;

import app.mode.CardAssembler;
import app.util6.TextHelper;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.httpmanager.ResponseParser;
import device.type.DeviceType2;
import org.velreren.basecore.card.model.unit.CardUtils;

public class RCDataParser extends ResponseParser<RCDataParser.RCDataResp> {
    /**
     * Returns null only for a null object. Explicit defaults cover a few missing keys: "" for
     * nextVideoUrl, 1 for com and DeviceType2.PC_11.code for terminalId.
     */
    private RC parseRC(JSONObject json) {
        if (json == null) {
            return null;
        }
        RC item = new RC();
        item.tvId = JsonUtil.getString(json, "tvId");
        item.videoId = JsonUtil.getString(json, "videoId");
        item.videoName = JsonUtil.getString(json, "videoName");
        item.videoPlayTime = JsonUtil.getLong(json, "videoPlayTime");
        item.videoDuration = JsonUtil.getLong(json, "videoDuration");
        item.albumId = JsonUtil.getString(json, "albumId");
        item.albumName = JsonUtil.getString(json, "albumName");
        item.addtime = JsonUtil.getLong(json, "addtime");
        item.nextVideoUrl = JsonUtil.getString(json, "nextVideoUrl", "");
        item.allSet = JsonUtil.getInt(json, "allSet");
        item.nextTvid = JsonUtil.getString(json, "nextTvid");
        item.terminalId = JsonUtil.getInt(json, "terminalId", DeviceType2.PC_11.code);
        item.channelId = JsonUtil.getInt(json, "channelId");
        item.userId = JsonUtil.getString(json, "userId");
        // ctype is read twice: here as an int to choose recordType, and again below to be stored
        // as a string.
        int ctype = JsonUtil.getInt(json, "ctype");
        item.sourceId = JsonUtil.getString(json, "sourceId");
        // ctype 1 takes precedence, then channels 9, 3 and 11
        if (ctype == 1) {
            item.recordType = 2;
        } else if (item.channelId == 9 || item.channelId == 3 || item.channelId == 11) {
            item.recordType = 1;
        } else {
            item.recordType = 0;
        }
        item.tvYear = JsonUtil.getString(json, "tvYear");
        item.sourceName = JsonUtil.getString(json, "sourceName");
        item.videoOrder = JsonUtil.getString(json, "videoOrder");
        // The bossStatus, purchase_type and nextBossStatus keys fill the pc, tPc and _pc_next
        // fields.
        item.pc = JsonUtil.getInt(json, "bossStatus");
        item.tPc = JsonUtil.getInt(json, "purchase_type");
        item._pc_next = JsonUtil.getInt(json, "nextBossStatus");
        item.com = JsonUtil.getInt(json, "com", 1);
        item.pps_url = JsonUtil.getString(json, "videoUrl");
        item.videoImageUrl = json.optString("videoImageUrl", "");
        String albumImageUrl = json.optString("albumImageUrl", "");
        // The album image is preferred, and the video image is used only when albumImageUrl is
        // empty. When both are empty, buildImageUrl makes both sized URLs "".
        if (!TextUtils.isEmpty(albumImageUrl)) {
            item.landscapeImageUrl = buildImageUrl(albumImageUrl, "480", "270");
            item.img180236 = buildImageUrl(albumImageUrl, "180", "236");
        } else {
            item.landscapeImageUrl = buildImageUrl(item.videoImageUrl, "480", "270");
            item.img180236 = buildImageUrl(item.videoImageUrl, "180", "236");
        }
        item.ctype = TextHelper.toStringOrDefault(JsonUtil.getInt(json, "ctype"), "0");
        item.isSeries = JsonUtil.getInt(json, "isSeries");
        item.is3D = JsonUtil.getInt(json, "is3D");
        // Several key spellings are passed for each interaction field, including
        // "interation_script_url" for the script URL.
        item.interactType = CardUtils.optFirstString(json, "interactionType", "interaction_type");
        item.interactionScriptUrl = CardUtils.optFirstString(json, "interactionScriptUrl", 
        			"interaction_script_url", 
        			"interation_script_url");
        // The enabled flag combines the raw interaction string from the JSON with the interactType
        // just read, so it must come after that assignment.
        item.isEnabledInteraction = CardUtils.isInteractionEnabled(CardUtils.getInteractionString(json), item.interactType);
        CardAssembler.putEpisodeType(item, json.optString("episode_type_v2", "0"));
        return item;
    }

    /** Inserts "_width_height" before the file extension of the image url. */
    public static String buildImageUrl(String imageUrl, String width, String height) {
        if (TextHelper.isNullString(imageUrl) || TextHelper.isNullString(width) || TextHelper.isNullString(height)) {
            return "";
        }
        // lastIndexOf takes the final dot, so "a.b/pic.jpg" with 480 and 270 becomes
        // "a.b/pic_480_270.jpg". A URL with no dot at all gives "".
        int offset = imageUrl.lastIndexOf(".");
        if (offset < 0) {
            return "";
        }
        return imageUrl.substring(0, offset) + "_" + width + "_" + height + imageUrl.substring(offset);
    }

    @Override 
    public RCDataResp parseString(String result) {
        return null;
    }

    @Override 
    public RCDataResp parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RCDataResp resp = new RCDataResp();
        resp.code = json.optString("code", "");
        resp.msg = json.optString("msg", "");
        resp.resultCode = json.optString("resultCode", "");
        resp.syncStatus = json.optString("sync_status", "");
        resp.abtest = json.optString("abtest", "");
        JSONArray jsonData = JsonUtil.getJsonArray(json, "data");
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                RC rc = parseRC(jsonData.optJSONObject(i));
                if (rc != null) {
                    resp.rcList.add(rc);
                }
            }
        }
        return resp;
    }

    /**
     * resultCode, syncStatus and abtest start out null, but parseJson sets all three, to "" when
     * their keys are absent.
     */
    public static class RCDataResp {
        public String code = "";
        public String msg = "";
        public String resultCode;
        public String syncStatus;
        public String abtest;
        /**
         * Pre-initialised, so callers can iterate it with no null check even when no record
         * parsed.
         */
        public List<RC> rcList = new ArrayList<>();

        public String toString() {
            return "RCDataResp{code='" + this.code + "', msg='" + this.msg + "', resultCode='" + this.resultCode + "', sync_status=" + this.syncStatus + ",abtest=" + this.abtest + ", rcList=" + this.rcList + '}';
        }
    }
}
