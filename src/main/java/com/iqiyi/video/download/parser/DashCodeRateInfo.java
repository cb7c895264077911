/*
 * Turns the JSON answer of a dash request into public fields (vid, vsize, dr, res_type, watermark,
 * status values) and entries in kvMap. getResInfoByType checks the response code, then requires
 * data, data.p, data.content and data.program in that order, and returns one of the STATE_DASH_*
 * codes at the first missing part. It then reads the selected audio entry before the selected
 * video entry, because the video size it stores includes the audio size. kvMap can be the map the
 * caller passed in, so parsed values (dr, br, fr, zqyh, cuvaType, soundChannel) are written into
 * that caller-owned map. The static helpers convert between bid and res_type and map the local
 * CUVA dr values back to standard ones.
 */
package com.iqiyi.video.download.parser;

import android.text.TextUtils;

import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.utils.DashParamHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log6.LogRouter;

import logging.Logger2;

/**
 * 主要用来解析dash返回的json
 */
public class DashCodeRateInfo {

    private static final String TAG = "DashCodeRateInfo";

    /**
     * Result codes of getResInfoByType and getInfo: 0 on success; 1 when data.p, data.content or
     * data.program is missing; 2 for empty input, a code other than "A00000", a missing data
     * object, or unparsable JSON.
     */
    public static final int STATE_DASH_SUCCESS = 0;
    public static final int STATE_DASH_FAIL_JSON = 1;//json:dash返回的结构有问题
    public static final int STATE_DASH_FAIL_OTHER = 2;//other:dash其他异常

    public String albumId;
    public String tvid; //request tvid

    /**
     * Stays "" when no video entry is marked "_selected" or the answer has no video array.
     */
    public String vid = "";
    public String audioVid = "";
    public boolean isDubi;
    /**
     * Set by readAid from the selected audio entry and added into vsize by readVidV2, so it must
     * be read first; it stays 0 when lid is empty or no audio entry is selected.
     */
    private long asize;
    public String lid;

    /**
     * After readVidV2 this is the selected video's "vsize" plus asize, not the video size alone.
     */
    public long vsize;
    /**
     * HDR type of the selected video, -1 when the entry has no "dr"; readVidV2 may replace it with
     * the local value 101 or 102.
     */
    public int dr;
    /**
     * Starts as the constructor argument (-999 from the short constructor) and is overwritten by
     * the selected video's "drmType", which defaults to 1.
     */
    private int drmType;

    public boolean isDolbyVision; // 是否为杜比视界视频
    public boolean isHDR;  // 是否为HDR视频


    /**
     * The values 101 and 102 are only produced by the tsi override in readVidV2; getDr turns them
     * back into -1 and 4 for callers.
     */
    public static final int HDR_TYPE_DEFAULT = -1; // 无效值
    public static final int HDR_TYPE_DOLBY_VISION = 1; // 杜比视界 HDR
    public static final int HDR_TYPE_HDR10 = 2; // HDR10
    public static final int HDR_TYPE_EDR = 4; // EDR
    public static final int HDR_TYPE_CUVA_SDR = 101; // CUVA SDR 该值为本地伪定义，非端上定义
    public static final int HDR_TYPE_CUVA_EDR = 102; // CUVAEDR 该值为本地伪定义，非端上定义

    /**
     * Receives soundChannel, dr, br, fr, zqyh and cuvaType during parsing; with the map
     * constructor it is the caller's own map, so those writes are visible to the caller.
     */
    public HashMap kvMap = new HashMap();
    /**
     * With the map constructor this is a shallow clone made before parsing, so it keeps the
     * caller's original entries while kvMap is overwritten.
     */
    public HashMap flagKvMap = new HashMap();

    /**
     * Holds the whole raw answer, and is set only once the code is "A00000" and a data object
     * exists.
     */
    public String dashData;

    /**
     * Read before the p, content and program checks, so it is set even when parsing then ends with
     * STATE_DASH_FAIL_JSON.
     */
    public int st;
    public int exclusive;
    public int isProduced;

    /**
     * Either 0 or 1, derived in readWMark.
     */
    public int wmark_pos;
    public String lgh;
    public int lgp;

    /**
     * readVidV2 replaces the requested value with the one matching the selected entry's bid.
     */
    public int res_type;
    public String code;
    /**
     * Only set when the response code is "A00020"; otherwise it keeps its previous value.
     */
    public long tm;

    /**
     * Used for an entry's "fr" when the video entry has no such key.
     */
    private static final int DEFAULT_FRAME_RATE = 25;

    public DashCodeRateInfo(String albumId, String tvid, String lid, int res_type, boolean isDolbyVision) {
        // Uses -999 as drmType and false for isHDR; kvMap and flagKvMap stay the fresh empty maps.
        this(albumId, tvid, lid, res_type, isDolbyVision, -999, false);
    }

    public DashCodeRateInfo(String albumId, String tvid, String lid, int res_type, boolean isDolbyVision, int drmType, boolean isHDR) {
        this.albumId = albumId;
        this.tvid = tvid;
        this.lid = lid;
        this.res_type = res_type;
        this.isDolbyVision = isDolbyVision;
        this.isHDR = isHDR;
        this.drmType = drmType;
    }

    public DashCodeRateInfo(String albumId, String tvid, String lid, int res_type, boolean isDolbyVision, int drmType, boolean isHDR, HashMap map) {
        this.albumId = albumId;
        this.tvid = tvid;
        this.lid = lid;
        this.res_type = res_type;
        this.isDolbyVision = isDolbyVision;
        this.isHDR = isHDR;
        this.drmType = drmType;
        // A null map keeps the fresh empty kvMap and flagKvMap, so later puts never hit null.
        if(map!=null){
            // Shares the caller's map rather than copying it; parsed values land in it directly.
            this.kvMap = map;
            // HashMap.clone is shallow: the keys and values themselves are shared, only the table
            // is new.
            this.flagKvMap = (HashMap) map.clone();
        }
    }


    public String getAlbumId() {
        return albumId;
    }


    /**
     * Parses a dash answer for the request type (0 first request, 1 follow-up); the base reads it
     * as getResInfoByType does. Mp4 subclasses override it with their own rules.
     */
    public int getInfo(String result, int type) {
        return getResInfoByType(result);
    }

    /**
     * Checks the code, then data, p, content and program, returning at the first failure; on
     * success it fills the watermark, content flags, audio and video fields. Example: an answer
     * with code "A00000" and data holding p and content but no program returns 1, yet st,
     * wmark_pos, exclusive and isProduced are already set.
     */
    public int getResInfoByType(String result) {
        if (StringUtils.isEmpty(result)) {
            return STATE_DASH_FAIL_OTHER;
        }

        boolean hasClarityInfo = false;
        try {
            Logger2.debug(TAG, "dashcoderate result:", result);
            JSONObject jsonObject = new JSONObject(result);
            code = readString(jsonObject, "code", "");
            // Logged before the code is checked, so failed answers are recorded as well.
            DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Info,tvid,"req dash","_errorCode_:"+code);
            // "A00020" also stores tm before failing; every code other than "A00000" returns
            // STATE_DASH_FAIL_OTHER.
            if (code.equals("A00020")) {
                this.tm = readLong(jsonObject, "tm", 0);
                return STATE_DASH_FAIL_OTHER;
            } else if (code.equals("A00000")) {
                //success
            } else {
                return STATE_DASH_FAIL_OTHER;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return STATE_DASH_FAIL_OTHER;
            }
            this.dashData = result;
            this.st = dataObject.optInt("st");

            JSONObject contentObject = dataObject.optJSONObject("content");
            JSONObject programObj = dataObject.optJSONObject("program");

            JSONObject pObj = dataObject.optJSONObject("p");
            // p is handled before content, so the watermark fields are filled even if content is
            // missing afterwards.
            if (pObj == null) {
                Logger2.error(TAG, "pObj == null");
                return STATE_DASH_FAIL_JSON;
            } else {
                readWMark(pObj);
            }


            if (contentObject == null) {
                Logger2.error(TAG, "contentObject == null");
                return STATE_DASH_FAIL_JSON;
            } else {
                exclusive = contentObject.optInt("exclusive");
                isProduced = contentObject.optInt("isProduced");
            }

            //program
            if (programObj == null) {
                Logger2.error(TAG, "programObj == null");
                return STATE_DASH_FAIL_JSON;
            }

            // Must run before readVidV2, which adds asize into vsize.
            readAid(programObj);

            // A missing video array or no selected entry leaves vid at "" and res_type unchanged,
            // and the call still ends as success.
            readVidV2(programObj.optJSONArray("video"));

            hasClarityInfo = true;
            Logger2.debug(TAG, "dashcoderate response:", toString());
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            return STATE_DASH_FAIL_OTHER;
        }
        // Only reached when the try block completes, since the catch returns, so this yields
        // STATE_DASH_SUCCESS.
        return hasClarityInfo ? STATE_DASH_SUCCESS : STATE_DASH_FAIL_JSON;
    }

    private boolean isSelectedZQYH(){
        if(flagKvMap!=null&&flagKvMap.get("hdrmax")!=null){
            return (boolean) flagKvMap.get("hdrmax");
        }
        return false;
    }

    public int getRes_type() {
        return res_type;
    }

    public String getTvid() {
        return tvid;
    }


    private void readAid(JSONObject programObj) {
        // Without a lid no audio is read: audioVid stays "", isDubi false and asize 0.
        if (TextUtils.isEmpty(lid)) {
            return;
        }

        JSONArray jsonArray = programObj.optJSONArray("audio");
        if (jsonArray == null) {
            return;
        }

        JSONObject aObj = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            aObj = jsonArray.optJSONObject(i);
            // Only the first entry with "_selected" true is used; the return skips any later ones.
            if (aObj != null && aObj.optBoolean("_selected")) {
                audioVid = aObj.optString("aid");
                // isDubi is true only when "cf" is exactly "dolby".
                isDubi = "dolby".equals(aObj.optString("cf"));
                kvMap.put("soundChannel", aObj.optString("ct"));
                // Read with optInt, so the value is taken as an int and then widened into the long
                // field.
                asize = aObj.optInt("asize", 0);
                Logger2.info(TAG, "audioVid = ", audioVid, ", soundChannel = ", aObj.optString("ct"));
                return;
            }
        }
    }

    private boolean readHDRMAXVid(JSONArray videoArray) {
        if (videoArray != null) {
            HashMap<Integer, JSONObject> videoMap = new HashMap<>();
            int bid = getBid(res_type);
            for (int i = 0; i < videoArray.length(); i++) {
                JSONObject videoObject = videoArray.optJSONObject(i);
                if (videoObject == null) {
                    continue;
                }
                int tmpBid = readInt(videoObject, "bid", 0);
                int tmpDr = readInt(videoObject, "dr", HDR_TYPE_DEFAULT);
                int br = readInt(videoObject, "br", 100);
                int fr = readInt(videoObject, "fr", DEFAULT_FRAME_RATE);
                if (tmpBid == bid) {
                    if (isDolbyVision && (tmpDr == HDR_TYPE_DOLBY_VISION || tmpDr == 3))
                        videoMap.put(30 + br + fr, videoObject);
                    if (tmpDr == HDR_TYPE_HDR10){
                        if (DownloadModulePlayer.isSupportHDR()){
                            videoMap.put(27 + br + fr, videoObject);
                        }
                    }
                    if (tmpDr == HDR_TYPE_EDR){
                        if (DownloadModulePlayer.isSupportEDR()){
                            videoMap.put(25 + br + fr, videoObject);
                        }
                    }
                    String isCUVAData = readCuvaType(videoObject);
                    if ("hdr".equals(isCUVAData)){
                        videoMap.put(28 + br + fr, videoObject);
                    }
                    if ("edr".equals(isCUVAData)){
                        videoMap.put(26 + br + fr, videoObject);
                    }
                    if ("sdr".equals(isCUVAData)){
                        videoMap.put(24 + br + fr, videoObject);
                    }
                }
            }

            Set<Integer> keySet = videoMap.keySet();
            if (keySet.size() >= 1) {
                List list = new ArrayList(keySet);
                Collections.sort(list);
                JSONObject videoObject = videoMap.get(list.get(list.size() - 1));
                vid = readString(videoObject, "vid", "");
                vsize = readLong(videoObject, "vsize", 0);
                dr = readInt(videoObject, "dr", HDR_TYPE_DEFAULT);
                int br = readInt(videoObject, "br", 100);
                int fr = readInt(videoObject, "fr", DEFAULT_FRAME_RATE);
                int zqyh = readInt(videoObject, "zqyh", 0);
                int drmType = readInt(videoObject,"drmType",1);
                String cuvaType =readCuvaType(videoObject);
                JSONObject tSiObject = videoObject.optJSONObject("tsi");
                if (tSiObject != null) {
                    // 取 edr_type
                    String edr_type = tSiObject.optString("edr_type");
                    if (edr_type.equals("cuva")){
                        dr = HDR_TYPE_CUVA_EDR;
                    }else {
                        // 取 sdr_type
                        String sdr_type = tSiObject.optString("sdr_type");
                        if (sdr_type.equals("cuva")){
                            dr = HDR_TYPE_CUVA_SDR;
                        }
                    }

                }
                kvMap.put("dr",dr);
                kvMap.put("br",br);
                kvMap.put("fr",fr);
                kvMap.put("zqyh", StringUtils.toStr(zqyh,""));
                if(cuvaType!=null){
                    kvMap.put("cuvaType", cuvaType);
                }
                this.drmType = drmType;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks tsi.hdr_type, then edr_type, then sdr_type, and returns "hdr", "edr" or "sdr" for the
     * first equal to "cuva"; it returns null for a null object, no tsi, or no "cuva" value.
     */
    public String readCuvaType(JSONObject audioObj){
        if(audioObj==null){
            return null;
        }
        JSONObject tSiObject = audioObj.optJSONObject("tsi");
        if(tSiObject!=null){
            String hdr_type = tSiObject.optString("hdr_type");
            String edr_type = tSiObject.optString("edr_type");
            String sdr_type = tSiObject.optString("sdr_type");
            if(hdr_type.equals("cuva")){
                return "hdr";
            }else if(edr_type.equals("cuva")){
                return "edr";
            }else if(sdr_type.equals("cuva")){
                return "sdr";
            }
        }
        return null;
    }

    private void readVid(JSONArray videoArray) {
        if (videoArray == null) {
            return;
        }

        int bid = getBid(res_type);

        JSONObject videoObj = null;
        String vidBid1 = "";
        long sizeBid1 = 0;
        int drBid1 = HDR_TYPE_DEFAULT;
        int maxBid = 100;
        boolean isExistDolby = false; // 是否已选杜比视界码流
        boolean isExistHDR10 = false; // 是否已选HDR10码流
        boolean isExistHDR = false; // 是否已选HDR/EDR码流
        boolean isHighFrExisted = false; // 是否已选高帧率码流
        boolean support_multi_bitrate = DownloadModulePlayer.getVCodecAbility("supt_multi_bitrate").equals("1");
        for (int i = 0; i < videoArray.length(); i++) {
            videoObj = videoArray.optJSONObject(i);
            if (videoObj == null) {
                continue;
            }
            String vidBid = readString(videoObj, "vid", "");
            int bidBid = readInt(videoObj, "bid", 0);
            long sizeBid = readLong(videoObj, "vsize", 0);
            int coderateBid = readInt(videoObj, "code", 0);
            int dr = readInt(videoObj, "dr", HDR_TYPE_DEFAULT);
            int br = readInt(videoObj, "br", 100);
            int fr = readInt(videoObj, "fr", DEFAULT_FRAME_RATE);
            int drmType = readInt(videoObj,"drmType",1);
            if(!support_multi_bitrate && br != 100){
                continue;
            }

            if (bidBid == bid) {
                if (StringUtils.isEmpty(vid)) {
                    vid = vidBid;
                    vsize = sizeBid;
                    this.dr = dr;
                    kvMap.put("fr",fr);
                    kvMap.put("dr",dr);
                    kvMap.put("br",br);
                }
            }
            // 如果视频已选择了HDR MAX视频，则直接获取HDR MAX视频，结束此次循环

            if(bidBid == bid && isSelectedZQYH()){
                if(readHDRMAXVid(videoArray)){
                    return;
                }
            }
            // 如果是杜比视界的视频码流，则直接赋值
            if(bidBid == bid && isDolbyVision(dr,br)){
                vid = vidBid;
                vsize = sizeBid;
                this.dr = dr;
                kvMap.put("fr",fr);
                kvMap.put("dr",dr);
                kvMap.put("br",br);
                isExistDolby = true;
            }

            if(bidBid == bid){
                if(isHDR(dr,br) && !isExistHDR10){
                    vid = vidBid;
                    vsize = sizeBid;
                    this.dr = dr;
                    kvMap.put("fr",fr);
                    kvMap.put("dr",dr);
                    kvMap.put("br",br);
                    //如果是 hdr10 则置为 true
                    if(dr == 2){
                        isExistHDR10 = true;
                    }
                    isExistHDR = true;
                }
            }
            if (bidBid == bid) {
                // 如果有高帧率码流，那就单独选择高帧率码流，否则走下面常规普通码流的判断
                if(isHighFr(coderateBid,drmType,bid,fr,videoObj)){
                    vid = vidBid;
                    vsize = sizeBid;
                    this.dr = dr;
                    kvMap.put("fr",fr);
                    kvMap.put("dr",dr);
                    kvMap.put("br",br);
                    isHighFrExisted = true;
                }
            }
            if (bidBid == bid) {
                // 没有杜比视界码流、没有HDR码流、当前码流不是高帧率码流时，正常走当前分支，获取普通码流
                if (isH265Rate(coderateBid) && !isExistDolby && !isExistHDR && isNormalRate(dr,br,fr,videoObj) && !isHighFrExisted) {
                    vid = vidBid;
                    vsize = sizeBid;
                    this.dr = dr;
                    kvMap.put("fr",fr);
                    kvMap.put("dr",dr);
                    kvMap.put("br",br);
                }
            }
            // 记录不超过所选bid的最高码流，用于降级
            if (bidBid >= maxBid && bidBid <= bid) {
                maxBid = bidBid;
                drBid1 = dr;
                vidBid1 = vidBid;
                sizeBid1 = sizeBid;
            }
        }

        if (StringUtils.isEmpty(vid)) {
            vid = vidBid1;
            vsize = sizeBid1;
            this.dr = drBid1;
            LogRouter.error("ADD_DOWNLOAD", TAG, "readVid, downgrade bid:", maxBid, "user selectedBid:", bid);
        }
    }

    /**
     * Takes the first video entry with "_selected" true and copies its vid, size, dr, br, fr,
     * zqyh, cuvaType and drmType into this object and kvMap; the break stops the loop after that
     * entry.
     */
    private void readVidV2(JSONArray videoArray) {
        if (videoArray == null) {
            return;
        }

        JSONObject videoObj = null;

        for (int i = 0; i < videoArray.length(); i++) {
            videoObj = videoArray.optJSONObject(i);

            if (videoObj != null && videoObj.optBoolean("_selected")) {

                String tmpVid = readString(videoObj, "vid", "");
                int tmpBid = readInt(videoObj, "bid", 0);
                long vsize = readLong(videoObj, "vsize", 0);
                int zqyh = readInt(videoObj,"zqyh",0);
                int dr = readInt(videoObj, "dr", HDR_TYPE_DEFAULT);
                int br = readInt(videoObj, "br", 100);
                int fr = readInt(videoObj, "fr", DEFAULT_FRAME_RATE);
                int drmType = readInt(videoObj, "drmType", 1);
                String cuvaType = readCuvaType(videoObj);
                JSONObject tSiObject = videoObj.optJSONObject("tsi");
                // edr_type "cuva" gives dr 102, otherwise sdr_type "cuva" gives 101; hdr_type
                // "cuva" leaves dr as read. Example: tsi with both hdr_type and edr_type "cuva"
                // gives cuvaType "hdr" but dr 102.
                if (tSiObject != null) {
                    // 取 edr_type
                    String edr_type = tSiObject.optString("edr_type");
                    if (edr_type.equals("cuva")){
                        dr = HDR_TYPE_CUVA_EDR;
                    }else {
                        // 取 sdr_type
                        String sdr_type = tSiObject.optString("sdr_type");
                        if (sdr_type.equals("cuva")){
                            dr = HDR_TYPE_CUVA_SDR;
                        }
                    }

                }

                // Maps the selected bid back to a res_type, e.g. bid 600 gives 512; a bid outside
                // the table gives 0.
                this.res_type = getResType(tmpBid);
                this.vid = tmpVid;
                // Example: video vsize 1000 and asize 200 store vsize 1200.
                this.vsize = vsize + asize;
                this.dr = dr;
                kvMap.put("dr",dr);
                kvMap.put("br",br);
                kvMap.put("fr",fr);
                // Stored as a string, unlike dr, br and fr, which are stored as Integer.
                kvMap.put("zqyh",StringUtils.toStr(zqyh, "0"));
                if(cuvaType!=null){
                    // cuvaType is only added when present, so a key left in a caller-supplied map
                    // from earlier is not removed here.
                    kvMap.put("cuvaType", cuvaType);
                }

                this.drmType = drmType;

                break;
            }

        }
    }

    private void readWMark(JSONObject wmObj) {
        int wmark_pos = readInt(wmObj, "wmarkPos", 0);
        // Only -1 maps to 0; any other value, including a missing key read as 0, maps to 1.
        this.wmark_pos = (wmark_pos == -1 ? 0 : 1);
        this.lgp = readInt(wmObj, "lgp", 0);
        this.lgh = readString(wmObj, "lgh", "");
    }

    /**
     * Returns the default for a null object, an empty key or an absent key; a present key goes
     * through optInt with the same default, which is also returned when the value can't be read as
     * a number.
     */
    public int readInt(JSONObject obj, String key, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (obj.has(key)) {
            return obj.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same rules as readInt, using optLong.
     */
    public long readLong(JSONObject obj, String key, long defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (obj.has(key)) {
            return obj.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same rules as readInt; a present value is passed through StringUtils.maskNull.
     */
    public String readString(JSONObject obj, String key, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (obj.has(key)) {
            return StringUtils.maskNull(obj.optString(key, defaultValue));
        }
        return defaultValue;
    }

    /**
     * 根据bid查对应的res_type
     */
    public static int getResType(int bid) {
        // Inverse of getBid: 100→128, 200→4, 300→8, 500→16, 600→512, 800→2048; any other bid gives
        // 0.
        switch (bid) {
            case 100:
                return 128;
            case 200:
                return 4;
            case 300:
                return 8;
            case 500:
                return 16;
            case 600:
                return 512;
            case 800:
                return 2048;
        }
        return 0;
    }


    /**
     * 根据 res_type 获取其bid
     * @param res_type
     * @return
     */
    public static int getBid(int res_type){
        // Inverse of getResType, e.g. 512 gives 600; an unlisted res_type gives 0, which toString
        // then shows as bid=0.
        switch (res_type){
            case 128:
                return 100;
            case 4:
                return 200;
            case 8:
                return 300;
            case 16:
                return 500;
            case 512:
                return 600;
            case 2048:
                return 800;
        }
        return 0;
    }

    /**
     * 根据 当前的 viddrdata 获取 dataObj的dr
     * @param viddrdata
     * @return
     */
    public static int getDr(HashMap viddrdata){
        // A null map or no "dr" entry yields -1.
        if(viddrdata == null || viddrdata.get("dr") == null){
            return HDR_TYPE_DEFAULT;
        }else {
            // The entry must be an Integer, as readVidV2 stores it; the local CUVA values are then
            // mapped back, 101 to -1 and 102 to 4, while other values pass through.
            int currentDr = (int) viddrdata.get("dr");
            if(currentDr == HDR_TYPE_CUVA_SDR){
                currentDr = HDR_TYPE_DEFAULT;
            }
            if(currentDr == HDR_TYPE_CUVA_EDR){
                currentDr = HDR_TYPE_EDR;
            }

            return currentDr;
        }
    }


    @Override
    public String toString() {
        // bid is recomputed from res_type, so after readVidV2 it shows the selected entry's bid.
        return "DashCodeRateInfo{" +
                "albumId='" + albumId + '\'' +
                ", tvid='" + tvid + '\'' +
                ", res_type=" + res_type +
                ", lgh=" + lgh +
                ", lgp=" + lgp +
                ", wmark_pos=" + wmark_pos +
                ", exclusive=" + exclusive +
                ", isProduced=" + isProduced +
                ", vid=" +  vid +
                ", bid=" + getBid(res_type) +
                ", drmType=" + drmType +
                ", kvMap=" + kvMap +
                '}';
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    private boolean isZQYH(int itemDr,int itemBr) {
        return isSelectedZQYH()&&((isDolbyVision &&(itemDr == HDR_TYPE_DOLBY_VISION
                || itemDr == 3)
                || (itemDr == HDR_TYPE_HDR10 && DownloadModulePlayer.isSupportHDR()
                || (itemDr == HDR_TYPE_EDR && DownloadModulePlayer.isSupportEDR()))) && ((res_type == 512 &&
                itemBr == 300) || (res_type == 2048 && itemBr == 200)));
    }

    private boolean isDolbyVision(int itemDr,int itemBr){
        return !isZQYH(itemDr,itemBr) && ((res_type == 512 || res_type == 2048) && isDolbyVision && (itemDr == HDR_TYPE_DOLBY_VISION
                || itemDr == 3));
    }

    private boolean isHDR(int itemDr,int itemBr){
        return !isZQYH(itemDr,itemBr) && ((res_type == 512 || res_type == 2048) && isHDR && (
                (itemDr == HDR_TYPE_HDR10 && DownloadModulePlayer.isSupportHDR())
                        || (itemDr == HDR_TYPE_EDR && DownloadModulePlayer.isSupportEDR())));
    }

    private boolean isH265Rate(int coderate){
        return (coderate == 1 || coderate == 3);
    }

    private boolean isNormalRate(int dr,int br,int fr,JSONObject videoObj){
        return !isSelectedZQYH() && !isDolbyVision && !isHDR && dr == HDR_TYPE_DEFAULT && fr < 60 && br == 100 && readCuvaType(videoObj) == null;
    }

    private boolean isHighFr(int fr){
        return flagKvMap!=null && flagKvMap.get("fr")!=null && (int)(flagKvMap.get("fr"))>=60 &&(int)(flagKvMap.get("fr"))==fr;
    }

    private boolean isHighFr(int coderate,int drmType,int bid,int fr,JSONObject videoObj){
        if(bid == getBid(512) && isHighFr(fr)){
            String frBid600 = DashParamHelper.getFrBid600();
            // 配置为下划线分隔的6个字段
            String[] split = frBid600.split("_",-1);
            int dr = readInt(videoObj,"dr",HDR_TYPE_DEFAULT);
            if(dr == HDR_TYPE_DEFAULT && split.length == 6){
                int dolbyVisionFr = ValueParser.toInt3(split[0],0);
                int hdr10Fr = ValueParser.toInt3(split[2],0);
                int edrFr = ValueParser.toInt3(split[3],0);
                if(drmType == 5 && dolbyVisionFr >= 60 && dolbyVisionFr >= fr){
                    return true;
                }
                if(coderate == 1 && hdr10Fr >= 60 && hdr10Fr >= fr){
                    return true;
                }
                if(coderate == 2 && edrFr >= 60 && edrFr >= fr){
                    return true;
                }
            }

        }
        return false;
    }

}
