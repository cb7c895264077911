/*
 * Turns movie-detail JSON (the `data.program.audio` array plus the `data.ctl` block), subtitle
 * JSON and native player track arrays into audio-track, download-track and subtitle models. Each
 * parser walks from the root object down to `data`, then to `program` or `ctl`, and returns null,
 * -1 or an empty list as soon as a level is missing. `createAudioTrackInfo(JSONObject, …)` fills
 * one `AudioTrackInfo` by running several of these parsers over the same root object.
 * `getDownloadAudioTrackList` scans the audio array in four passes (dolby, audiovivid, IQHimero,
 * aac) to build a download list for one language id. The two `convert` overloads map between
 * `AudioTrack` and `MctoPlayerAudioTrackLanguage`. Every member is static, and the class holds no
 * mutable state.
 */
package com.iqiyi.video.qyplayersdk.player.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.DownloadAudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.IQHimeroAudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleItemGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.download.DownloadLanguageModel;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音轨信息工厂
 */
public final class TrackInfoFactory {

    /**
     * Log tag used by the IQHimero track selection in `getDownloadAudioTrackList` and
     * `getIQHimeroTrackFromDash`.
     */
    private static final String TAG = "{TrackInfoFactory}";

    /**
     * Private constructor so the class cannot be instantiated; it is used only through its static
     * methods.
     */
    private TrackInfoFactory() {
    }

    /**
     * 将音轨信息转换成实体
     *
     * @param audioTrack 音轨信息
     * @return 音轨信息实体
     */
    public static MctoPlayerAudioTrackLanguage convert(AudioTrack audioTrack) {
        // A null track gives a default-constructed language object instead of null, so the caller
        // always gets an instance.
        if (null == audioTrack) {
            return new MctoPlayerAudioTrackLanguage();
        }
        // Copies language, type, sound channel and extend info one to one; the reverse overload at
        // the end of the class uses the same field order.
        return new MctoPlayerAudioTrackLanguage(audioTrack.getLanguage(),
                audioTrack.getType(), audioTrack.getSoundChannel(), audioTrack.getExtendInfo());
    }

    /**
     * Reuses `currentAudioTrackInfo` when given and overwrites seven fields on it, each from its
     * own pass over `videoInfo`. `videoInfo` must be non-null, because the first parser calls
     * `optJSONObject` on it directly. Fields this method does not set, such as the track list,
     * keep whatever the reused instance already held.
     */
    public static AudioTrackInfo createAudioTrackInfo(JSONObject videoInfo, AudioTrackInfo currentAudioTrackInfo) {
        AudioTrackInfo audioTrackInfo = currentAudioTrackInfo;
        if (audioTrackInfo == null) {
            audioTrackInfo = new AudioTrackInfo();
        }
        // Live content is detected by a `liveType` key under `data`. For live content vut comes
        // from `FenleNexUtils`, while ut, dolby s and ctype come back as null or -1; for other
        // content all four are read from the dolby audio entry or from `ctl`.
        audioTrackInfo.setVut(parseAudioTrackFromMovieJson(videoInfo));
        audioTrackInfo.setUt(parseAudioTrackUTFromMovieJson(videoInfo));
        audioTrackInfo.setDolbyS(parseAudioTrackDolbySFromMovieJson(videoInfo));
        audioTrackInfo.setDolbyCType(parseAudioTrackCType(videoInfo));
        audioTrackInfo.setAudioAuth(parseAudioAuthFromMovieJson(videoInfo));
        audioTrackInfo.setIQHimeroAudioAuth(parseIQHimeroAudioAuthFromMovieJson(videoInfo));
        audioTrackInfo.setAudioVividAudioAuth(parseAudioVividAudioAuthFromMovieJson(videoInfo));
        return audioTrackInfo;
    }

    /**
     * Returns null when `subtitleJson` is empty or Gson yields null. Gson's `JsonSyntaxException`
     * on malformed input is not caught here and reaches the caller.
     */
    public static SubtitleInfo createSubtitleInfo(String subtitleJson, String currentSubTitleJson) {
        if (TextUtils.isEmpty(subtitleJson)) {
            return null;
        }

        SubTitleGson allSubTitle = new Gson().fromJson(subtitleJson, SubTitleGson.class);
        if (allSubTitle == null) {
            return null;
        }
        SubtitleInfo subtitleInfo = new SubtitleInfo();
        subtitleInfo.setAllSubTitles(allSubTitle);
        if (!TextUtils.isEmpty(currentSubTitleJson)) {
            // The current subtitle is set only when its JSON is non-empty; otherwise
            // `SubtitleInfo` keeps its default value for it.
            SubTitleItemGson currentSubTitle = new Gson().fromJson(currentSubTitleJson, SubTitleItemGson.class);
            subtitleInfo.setCurrentSubTitle(currentSubTitle);
        }
        PlayerSdkLog.d("PLAY_SDK", " subtitle: ", subtitleInfo);
        return subtitleInfo;
    }

    /**
     * Builds, for one language id (`selectedLid`), at most one dolby track, one audiovivid track
     * and one IQHimero track, then every matching aac entry, in that order. Returns null for empty
     * input or a missing `data` or `program` object. On a `JSONException` the stack trace is
     * printed and the list built so far is returned, which is empty when the root itself fails to
     * parse.
     */
    public static List<DownloadAudioTrack> getDownloadAudioTrackList(String movieJson, int selectedLid) {
        if(TextUtils.isEmpty(movieJson)) {
            return null;
        }

        List<DownloadAudioTrack> downloadAudioTrackList = new ArrayList<>();

        // One slot per dolby ct value. A later entry with the same ct overwrites an earlier one,
        // so the last match in the array wins within each slot.
        DownloadAudioTrack audioDolby_title4 = null;
        DownloadAudioTrack audioDolby_title3 = null;
        DownloadAudioTrack audioDolby_title2 = null;
        DownloadAudioTrack audioDolby_title1 = null;

        DownloadAudioTrack audioVivid_title12 = null;
        DownloadAudioTrack audioVivid_title11 = null;

        DownloadAudioTrack iqhAudioTrack_iqh3 = null; // category:ct=5
        DownloadAudioTrack iqhAudioTrack_iqh4 = null; // category:ct=6
        DownloadAudioTrack lastIqhAudioTrack = null; // 最后解析到的IQHimero音轨
        DownloadAudioTrack audioTrack_aac;

        try {
            JSONObject initObj = new JSONObject(movieJson);
            JSONObject dataObj = initObj.optJSONObject("data");
            if (null != dataObj) {
                JSONObject programObj = dataObj.optJSONObject("program");
                if (null != programObj) {
                    // `ctlObj` may be null; `readIntArray` then returns null, so every track built
                    // below gets a null ut.
                    JSONObject ctlObj = dataObj.optJSONObject("ctl");

                    /* 杜比音轨 */
                    JSONArray audioJsonArray = programObj.optJSONArray("audio");
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);
                            int lid = audioObj.optInt("lid");
                            int category = audioObj.optInt("ct");
                            int s = audioObj.optInt("s");
                            String cf = audioObj.optString("cf");
                            boolean isDolby = "dolby".equals(cf);
                            // Entries with s == 3 are never offered. s == 2 marks the track as
                            // limit-free, and the raw s value is also stored on the track.
                            if (selectedLid == lid && s != 3
                                    && isDolby) {
                                boolean isLimitVip = s == 2;
                                // Type 1 is the code this class gives to dolby entries, matching
                                // the cf mapping in `processAudioJSONObject`.
                                AudioTrack audioTrack = new AudioTrack(lid, 1, category);
                                DownloadAudioTrack downloadAudioTrack = new DownloadAudioTrack(audioTrack);
                                downloadAudioTrack.setDolby(true);
                                downloadAudioTrack.setLimitFree(isLimitVip);
                                downloadAudioTrack.setS(audioObj.optInt("s"));
                                downloadAudioTrack.setVut(readIntArray(audioObj, "vut"));
                                downloadAudioTrack.setUt(readIntArray(ctlObj, "ut"));
                                // Any ct other than 2, 3 or 4, including 0 when ct is missing,
                                // falls into the title1 slot.
                                if (category == 4) {
                                    audioDolby_title4 = downloadAudioTrack;
                                } else if (category == 3) {
                                    audioDolby_title3 = downloadAudioTrack;
                                } else if (category == 2) {
                                    audioDolby_title2 = downloadAudioTrack;
                                } else {
                                    audioDolby_title1 = downloadAudioTrack;
                                }
                            }
                        }
                    }

                    // Keeps only the highest dolby category. Example: matching entries with ct=2
                    // and ct=4 give just the ct=4 track.
                    if (audioDolby_title4 != null) {
                        downloadAudioTrackList.add(audioDolby_title4);
                    } else if (audioDolby_title3 != null) {
                        downloadAudioTrackList.add(audioDolby_title3);
                    } else if (audioDolby_title2 != null) {
                        downloadAudioTrackList.add(audioDolby_title2);
                    } else if (audioDolby_title1 != null) {
                        downloadAudioTrackList.add(audioDolby_title1);
                    }

                    /* audiovivid 音轨 */
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);
                            int lid = audioObj.optInt("lid");
                            int category = audioObj.optInt("ct");
                            int s = audioObj.optInt("s");
                            String cf = audioObj.optString("cf");
                            // Second pass over the same array, this time for audiovivid entries
                            // only.
                            boolean isAudioVivid = "audiovivid".equals(cf);
                            if (selectedLid == lid && s != 3
                                    && isAudioVivid) {
                                boolean isLimitVip = s == 2;
                                // Type 6 is this class's code for audiovivid, as in
                                // `processAudioJSONObject`.
                                AudioTrack audioTrack = new AudioTrack(lid, 6, category);
                                DownloadAudioTrack downloadAudioTrack = new DownloadAudioTrack(audioTrack);
                                downloadAudioTrack.setAudioVivid(true);
                                downloadAudioTrack.setLimitFree(isLimitVip);
                                downloadAudioTrack.setS(audioObj.optInt("s"));
                                downloadAudioTrack.setVut(readIntArray(audioObj, "vut"));
                                downloadAudioTrack.setUt(readIntArray(ctlObj, "ut"));
                                // Unlike the dolby pass, audiovivid entries whose ct is neither 11
                                // nor 12 are dropped.
                                if (category == 12) {
                                    audioVivid_title12 = downloadAudioTrack;
                                } else if (category == 11) {
                                    audioVivid_title11 = downloadAudioTrack;
                                }
                            }
                        }
                    }

                    // ct 12 is preferred over ct 11; at most one audiovivid track is added.
                    if (audioVivid_title12 != null) {
                        downloadAudioTrackList.add(audioVivid_title12);
                    } else if (audioVivid_title11 != null) {
                        downloadAudioTrackList.add(audioVivid_title11);
                    }

                    /* IQHimero 音轨 */
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);

                            // The IQHimero pass selects by ct (5, 6 or 7) and language only; cf
                            // does not filter here, so a dolby or audiovivid entry with such a ct
                            // is also taken.
                            if (selectedLid == audioObj.optInt("lid")) {
                                final int ct = audioObj.optInt("ct");
                                if (isChannelSupportIQHimero(ct)) {

                                    int lid = audioObj.optInt("lid");
                                    // A missing cf counts as aac and gives channel format 2; any
                                    // other cf gives 0.
                                    String cf = audioObj.optString("cf", "aac");
                                    int channelFormat = "aac".equals(cf) ? 2 : 0;
                                    int s = audioObj.optInt("s");
                                    if (s != 3) {
                                        boolean isLimitVip = s == 2;
                                        AudioTrack audioTrack = new AudioTrack(lid, channelFormat, ct);
                                        DownloadAudioTrack audioTrackIQHimero = new DownloadAudioTrack(audioTrack);
                                        audioTrackIQHimero.setIqHimero(true);
                                        audioTrackIQHimero.setLimitFree(isLimitVip);
                                        audioTrackIQHimero.setS(audioObj.optInt("s"));
                                        audioTrackIQHimero.setVut(readIntArray(audioObj, "vut"));
                                        audioTrackIQHimero.setUt(readIntArray(ctlObj, "ut"));
                                        // `lastIqhAudioTrack` remembers the last qualifying entry
                                        // of any IQHimero ct. It is the only place a ct=7 entry is
                                        // kept.
                                        lastIqhAudioTrack = audioTrackIQHimero;
                                        if (ct == 5) {
                                            iqhAudioTrack_iqh3 = audioTrackIQHimero;
                                        } else if (ct == 6) {
                                            iqhAudioTrack_iqh4 = audioTrackIQHimero;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Priority is ct 6, then ct 5, then the last qualifying entry. The last one is
                    // reached only when no ct 5 or 6 entry qualified, so it is then the last ct=7
                    // entry.
                    DownloadAudioTrack iqhAudioTrack;
                    if (iqhAudioTrack_iqh4 != null) {
                        PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return earphoneAudioTrack:", iqhAudioTrack_iqh4, "");
                        iqhAudioTrack = iqhAudioTrack_iqh4;
                    } else if (iqhAudioTrack_iqh3 != null) {
                        PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return enhanceAudioTrack:", iqhAudioTrack_iqh3, "");
                        iqhAudioTrack = iqhAudioTrack_iqh3;
                    } else {
                        iqhAudioTrack = lastIqhAudioTrack;
                    }
                    // With no IQHimero entry for this language, the track falls back to the
                    // `ctl.aoe` auth. That track has no `AudioTrack` inside, its vut comes from
                    // aoe and its ut from `ctl`. A missing aoe s reads as -1, which is not 3, so
                    // the track is still created.
                    if (iqhAudioTrack == null) {
                        IQHimeroAudioAuth iqHimeroAudioAuth = parseIQHimeroAudioAuthFromMovieJson(initObj);
                        if (iqHimeroAudioAuth != null && iqHimeroAudioAuth.getS() != 3) {
                            iqhAudioTrack = new DownloadAudioTrack();
                            iqhAudioTrack.setLimitFree(iqHimeroAudioAuth.getS() == 2);
                            iqhAudioTrack.setIqHimero(true);
                            iqhAudioTrack.setS(iqHimeroAudioAuth.getS());
                            iqhAudioTrack.setVut(iqHimeroAudioAuth.getVut());
                            iqhAudioTrack.setUt(readIntArray(ctlObj, "ut"));
                            PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return iqHimeroTrack:", iqhAudioTrack, "");
                        }
                    }
                    if (iqhAudioTrack != null) {
                        downloadAudioTrackList.add(iqhAudioTrack);
                    }

                    /* aac音轨 */
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);
                            int lid = audioObj.optInt("lid");
                            int category = audioObj.optInt("ct");
                            int s = audioObj.optInt("s");
                            String cf = audioObj.optString("cf");
                            boolean isAudioAac = "aac".equals(cf);
                            boolean isIQhSupport = isChannelSupportIQHimero(category);
                            if (selectedLid == lid && s != 3
                                    && !isIQhSupport
                                    && isAudioAac) {
                                boolean isLimitVip = s == 2;
                                AudioTrack audioTrack = new AudioTrack(lid, 2, category);
                                // Type 2 is this class's aac code.
                                audioTrack_aac = new DownloadAudioTrack(audioTrack);
                                audioTrack_aac.setLimitFree(isLimitVip);
                                // The track is added before its s, vut and ut are set; the list
                                // holds the same object, so the later setters still show up in it.
                                downloadAudioTrackList.add(audioTrack_aac);
                                audioTrack_aac.setS(audioObj.optInt("s"));
                                audioTrack_aac.setVut(readIntArray(audioObj, "vut"));
                                audioTrack_aac.setUt(readIntArray(ctlObj, "ut"));
                            }
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadAudioTrackList;
    }

    /**
     * Maps each audio entry's lid to its name. A repeated lid keeps the later entry's name, and a
     * missing lid becomes key 0. Returns null on empty input or a missing `data` or `program`
     * object, and on a `JSONException` returns what has been collected so far.
     */
    public static Map<Integer, DownloadLanguageModel> getDownloadLanguageMap(String movieJson) {
        if(TextUtils.isEmpty(movieJson)){
            return null;
        }

        Map<Integer, DownloadLanguageModel> languageMap = new HashMap<>();

        try {
            JSONObject initObj = new JSONObject(movieJson);
            JSONObject dataObj = initObj.optJSONObject("data");
            if (null != dataObj) {
                JSONObject programObj = dataObj.optJSONObject("program");
                if (null != programObj) {
                    JSONArray audioJsonArray = programObj.optJSONArray("audio");
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);
                            int lid = audioObj.optInt("lid");
                            String name = audioObj.optString("name");
                            languageMap.put(lid, new DownloadLanguageModel(lid, name));
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return languageMap;
    }

    /**
     * 从MovieJson中解析出IQHimero的音轨
     *
     * @param movieJson 全量Json
     * @return IQHimero音轨
     */
    @Deprecated
    public static DownloadAudioTrack getIQHimeroTrackFromDash(String movieJson) {
        // Unlike the IQHimero pass in `getDownloadAudioTrackList`, this method ignores the
        // language id and considers every entry with ct 5, 6 or 7. Its fallback order also
        // differs: the `ctl.aoe` auth is preferred over the last ct=7 entry. Returns null for
        // empty input, a missing `data` or `program` object, or a `JSONException`.
        if (TextUtils.isEmpty(movieJson)) {
            return null;
        }

        DownloadAudioTrack iqhAudioTrack_iqh3 = null; // category:ct=5
        DownloadAudioTrack iqhAudioTrack_iqh4 = null; // category:ct=6
        DownloadAudioTrack lastIqhAudioTrack = null; // 最后解析到的IQHimero音轨

        try {
            JSONObject initObj = new JSONObject(movieJson);
            JSONObject dataObj = initObj.optJSONObject("data");
            if (null != dataObj) {
                JSONObject programObj = dataObj.optJSONObject("program");
                if (null != programObj) {
                    JSONObject ctlObj = dataObj.optJSONObject("ctl");

                    /* IQHimero 音轨 */
                    JSONArray audioJsonArray = programObj.optJSONArray("audio");
                    if (audioJsonArray != null && audioJsonArray.length() > 0) {
                        int audioNum = audioJsonArray.length();
                        for (int j = 0; j < audioNum; j++) {
                            JSONObject audioObj = audioJsonArray.optJSONObject(j);

                            final int ct = audioObj.optInt("ct");

                            // Same test as `isChannelSupportIQHimero`, written inline.
                            if (ct == 5 || ct == 6 || ct == 7) {
                                int lid = audioObj.optInt("lid");
                                String cf = audioObj.optString("cf", "aac");
                                int channelFormat = "aac".equals(cf) ? 2 : 0;
                                int s = audioObj.optInt("s");
                                if (s != 3) {
                                    boolean isLimitVip = s == 2;
                                    AudioTrack audioTrack = new AudioTrack(lid, channelFormat, ct);
                                    DownloadAudioTrack audioTrackIQHimero = new DownloadAudioTrack(audioTrack);
                                    audioTrackIQHimero.setIqHimero(true);
                                    audioTrackIQHimero.setLimitFree(isLimitVip);
                                    audioTrackIQHimero.setS(audioObj.optInt("s"));
                                    audioTrackIQHimero.setVut(readIntArray(audioObj, "vut"));
                                    audioTrackIQHimero.setUt(readIntArray(ctlObj, "ut"));
                                    // As in the download list, the last qualifying entry is
                                    // tracked so a ct=7 entry can still be returned.
                                    lastIqhAudioTrack = audioTrackIQHimero;
                                    if (ct == 5) {
                                        iqhAudioTrack_iqh3 = audioTrackIQHimero;
                                    } else if (ct == 6) {
                                        iqhAudioTrack_iqh4 = audioTrackIQHimero;
                                    }
                                }
                            }
                        }
                    }


                    if (iqhAudioTrack_iqh4 != null) {
                        PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return earphoneAudioTrack:", iqhAudioTrack_iqh4, "");
                        return iqhAudioTrack_iqh4;
                    } else if (iqhAudioTrack_iqh3 != null) {
                        PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return enhanceAudioTrack:", iqhAudioTrack_iqh3, "");
                        return iqhAudioTrack_iqh3;
                    } else {
                        // 解析ctl.aoe音轨字段
                        IQHimeroAudioAuth iqHimeroAudioAuth = parseIQHimeroAudioAuthFromMovieJson(initObj);
                        if (iqHimeroAudioAuth != null && iqHimeroAudioAuth.getS() != 3) {
                            DownloadAudioTrack iqhAudioTrack = new DownloadAudioTrack();
                            iqhAudioTrack.setLimitFree(iqHimeroAudioAuth.getS() == 2);
                            iqhAudioTrack.setIqHimero(true);
                            iqhAudioTrack.setS(iqHimeroAudioAuth.getS());
                            iqhAudioTrack.setVut(iqHimeroAudioAuth.getVut());
                            iqhAudioTrack.setUt(readIntArray(ctlObj, "ut"));
                            PlayerSdkLog.i(TAG, " getIQHimeroTrackFromDash. return iqHimeroTrack:", iqhAudioTrack, "");
                            return iqhAudioTrack;
                        }
                        // Reached only when aoe is absent or has s == 3; the result is then the
                        // last ct=7 entry, or null when there was none.
                        return lastIqhAudioTrack;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ct values 5, 6 and 7 are the channels treated as IQHimero throughout this class.
     */
    private static boolean isChannelSupportIQHimero(int ct) {
        return ct == 5 || ct == 6 || ct == 7;
    }

    /**
     * 从全量Json文件中解析出音轨鉴权
     *
     * @param movieJson 详细剧集信息Json
     * @return 音轨鉴权
     */
    public static AudioAuth parseAudioAuthFromMovieJson(JSONObject movieJson) {
        // Reads the audio auth from `data.ctl.am` and returns null if any of the three levels is
        // missing. Missing numeric fields become 0 through `optInt`, and a missing url gets
        // `optString`'s default.
        JSONObject dataObj = movieJson.optJSONObject("data");
        if (null == dataObj) {
            return null;
        }
        JSONObject ctlObj = dataObj.optJSONObject("ctl");
        if (null == ctlObj) {
            return null;
        }
        JSONObject amObj = ctlObj.optJSONObject("am");
        if (amObj == null) {
            return null;
        }

        AudioAuth audioAuth = new AudioAuth();
        audioAuth.setTime(amObj.optInt("t"));
        audioAuth.setAuthInfo(amObj.optInt("a"));
        audioAuth.setVersion(amObj.optInt("e"));
        audioAuth.setUts(readIntArray(amObj, "ut"));
        audioAuth.setVuts(readIntArray(amObj, "vut"));
        audioAuth.setUrl(amObj.optString("url"));
        return audioAuth;
    }

    /**
     * 解析出可用的音轨数组
     *
     * @param movieJsonObject 详细剧集信息
     * @return 可用的音轨数组列表
     */
    private static int[] parseAudioTrackFromMovieJson(JSONObject movieJsonObject) {
        // Only the presence of the `liveType` key decides the live path; its value is never read.
        JSONObject dataJson = movieJsonObject.optJSONObject("data");
        if (null == dataJson) {
            return null;
        }
        if (!dataJson.has("liveType")) {
            return parseAudioTrackFromUnLive(dataJson);
        }
        return FenleNexUtils.parseRateVut4Live(dataJson);
    }

    /**
     * Returns the vut list of the first audio entry that has both vut and cf equal to "dolby", or
     * null when there is no such entry.
     */
    private static int[] parseAudioTrackFromUnLive(JSONObject dataJson) {
        if (null == dataJson) {
            return null;
        }
        JSONObject programJson = dataJson.optJSONObject("program");
        if (null == programJson) {
            return null;
        }

        JSONArray audioJsonArray = programJson.optJSONArray("audio");
        if (audioJsonArray != null && audioJsonArray.length() > 0) {
            int audioNum = audioJsonArray.length();
            for (int j = 0; j < audioNum; j++) {
                try {
                    JSONObject audioObj = audioJsonArray.getJSONObject(j);
                    // The test is `Object.equals` on the raw cf value, so a non-string cf never
                    // matches.
                    if (audioObj.has("vut") && audioObj.has("cf") && audioObj.get("cf").equals("dolby")) {
                        JSONArray vutArray = audioObj.getJSONArray("vut");

                        int[] sArray = new int[vutArray.length()];
                        for (int k = 0; k < vutArray.length(); k++) {
                            // The cast needs each element to be an `Integer` object; any other
                            // value throws `ClassCastException`. That exception is caught below,
                            // and the loop moves on to the next entry. `readIntArray`, by
                            // contrast, coerces elements through `optInt`.
                            sArray[k] = (int) vutArray.get(k);
                        }
                        return sArray;
                    }
                } catch (Exception e) {
                    PlayerSdkLog.d("TrackInfoFactory", e);
                }
            }
        }
        return null;
    }


    /**
     * 获取对应UT值
     *
     * @param movieJsonObject 详细剧集信息
     */
    private static int[] parseAudioTrackUTFromMovieJson(JSONObject movieJsonObject) {
        JSONObject dataJson = movieJsonObject.optJSONObject("data");
        if (null == dataJson) {
            return null;
        }
        if (!dataJson.has("liveType")) {
            return parseAudioTrackUt(dataJson);
        }
        return null;
    }

    /**
     * Reads `ctl.ut` element by element with `optInt`, so non-numeric items become 0. A missing or
     * empty array gives null.
     */
    private static int[] parseAudioTrackUt(JSONObject dataJson) {
        JSONObject ctl = dataJson.optJSONObject("ctl");
        if (null == ctl) {
            return null;
        }
        JSONArray ut = ctl.optJSONArray("ut");
        int[] utArray = null;
        if(ut != null && ut.length() > 0) {
            utArray = new int[ut.length()];
            for (int i = 0; i < ut.length(); i++) {
                utArray[i] = ut.optInt(i);
            }
        }
        // 对于utArray = {0}这种非法数据，转换成null
        if(utArray != null && utArray.length == 1 && utArray[0] == 0) {
            utArray = null;
        }
        return utArray;
    }

    /**
     * 获取杜比音轨s值
     *
     * @param movieJsonObject 详细剧集信息
     */
    private static int parseAudioTrackDolbySFromMovieJson(JSONObject movieJsonObject) {
        JSONObject data = movieJsonObject.optJSONObject("data");
        if (null == data) {
            return -1;
        }
        if (!data.has("liveType")) {
            return parseAudioTrackDolbySFromUnLive(data);
        }
        return -1;
    }

    /**
     * Returns the s of the first dolby entry that has vut. A missing s, a missing entry or a
     * missing `program` object all give -1.
     */
    private static int parseAudioTrackDolbySFromUnLive(JSONObject data) {
        if (null == data) {
            return -1;
        }
        JSONObject program = data.optJSONObject("program");
        if (null == program) {
            return -1;
        }

        JSONArray audio = program.optJSONArray("audio");
        if (audio != null && audio.length() > 0) {
            int audioNum = audio.length();
            for (int j = 0; j < audioNum; j++) {
                try {
                    JSONObject audioObj = audio.getJSONObject(j);
                    if (audioObj.has("vut") && audioObj.has("cf") && audioObj.get("cf").equals("dolby")) {
                        // Uses the same entry-selection rule as `parseAudioTrackFromUnLive`, so s
                        // and vut come from the same entry.
                        return audioObj.optInt("s", -1);
                    }
                } catch (Exception e) {
                    PlayerSdkLog.d("TrackInfoFactory", e);
                }
            }
        }
        return -1;
    }

    /**
     * 获取杜比类型
     *
     * @param movieJsonObject 详细剧集信息
     */
    private static int parseAudioTrackCType(JSONObject movieJsonObject) {
        JSONObject data = movieJsonObject.optJSONObject("data");
        if (null == data) {
            return -1;
        }
        if (!data.has("liveType")) {
            return parseAudioTrackCTypeFromUnLive(data);
        }
        return -1;
    }

    /**
     * Same entry-selection rule as the dolby s lookup, but returns the entry's `ctype`, with -1
     * when it is missing.
     */
    private static int parseAudioTrackCTypeFromUnLive(JSONObject data) {
        if (null == data) {
            return -1;
        }
        JSONObject program = data.optJSONObject("program");
        if (null == program) {
            return -1;
        }

        JSONArray audio = program.optJSONArray("audio");
        if (audio != null && audio.length() > 0) {
            int audioNum = audio.length();
            for (int j = 0; j < audioNum; j++) {
                try {
                    JSONObject audioObj = audio.getJSONObject(j);
                    if (audioObj.has("vut") && audioObj.has("cf") && audioObj.get("cf").equals("dolby")) {
                        return audioObj.optInt("ctype", -1);
                    }
                } catch (Exception e) {
                    PlayerSdkLog.d("TrackInfoFactory", e);
                }
            }
        }
        return -1;
    }

    /**
     * audioVivid音轨的鉴权
     *
     * @param movieJsonObject 详细剧集信息
     * @return audioVivid音轨的鉴权
     */
    public static IQHimeroAudioAuth parseAudioVividAudioAuthFromMovieJson(JSONObject movieJsonObject) {
        // Takes the first entry whose cf is "audiovivid"; unlike the dolby lookups, no vut key is
        // required. s defaults to -1 and the other numeric fields to 0.
        JSONObject dataObj = movieJsonObject.optJSONObject("data");
        if (null == dataObj) {
            return null;
        }

        JSONObject programObj = dataObj.optJSONObject("program");
        if (null == programObj) {
            return null;
        }

        JSONArray audioJsonArray = programObj.optJSONArray("audio");
        if (audioJsonArray != null && audioJsonArray.length() > 0) {
            int audioNum = audioJsonArray.length();
            for (int j = 0; j < audioNum; j++) {
                try {
                    JSONObject audioObj = audioJsonArray.getJSONObject(j);
                    if (audioObj.has("cf") && audioObj.get("cf").equals("audiovivid")) {
                        IQHimeroAudioAuth iqHimeroAudioAuth = new IQHimeroAudioAuth();
                        iqHimeroAudioAuth.setS(audioObj.optInt("s", -1)); // 鉴权属性
                        iqHimeroAudioAuth.setTime(audioObj.optInt("t")); // 资格有效期
                        iqHimeroAudioAuth.setTimeUnit(audioObj.optInt("tt")); // 资格有效期的单位
                        iqHimeroAudioAuth.setCtype(audioObj.optInt("ctype"));
                        iqHimeroAudioAuth.setVut(readIntArray(audioObj, "vut"));
                        return iqHimeroAudioAuth;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 解析MovieJson中IQHimero的鉴权
     *
     * @param movieJson 详细剧集信息
     * @return IQHimero的鉴权
     */
    public static IQHimeroAudioAuth parseIQHimeroAudioAuthFromMovieJson(JSONObject movieJson) {
        // Reads the IQHimero auth from `data.ctl.aoe`, not from the audio array. s defaults to -1,
        // so absent auth is not confused with a real 0. Used as the fallback by both
        // download-track builders.
        JSONObject dataObj = movieJson.optJSONObject("data");
        if (null == dataObj) {
            return null;
        }
        JSONObject ctlObj = dataObj.optJSONObject("ctl");
        if (null == ctlObj) {
            return null;
        }
        JSONObject aoeObj = ctlObj.optJSONObject("aoe");
        if (aoeObj == null) {
            return null;
        }

        IQHimeroAudioAuth iqHimeroAudioAuth = new IQHimeroAudioAuth();
        iqHimeroAudioAuth.setS(aoeObj.optInt("s", -1)); // iqh鉴权属性
        iqHimeroAudioAuth.setTime(aoeObj.optInt("t")); // iqh资格有效期
        iqHimeroAudioAuth.setTimeUnit(aoeObj.optInt("tt")); // iqh资格有效期的单位
        iqHimeroAudioAuth.setCtype(aoeObj.optInt("ctype"));
        iqHimeroAudioAuth.setVut(readIntArray(aoeObj, "vut"));
        return iqHimeroAudioAuth;
    }

    /**
     * Always returns a non-null list, which is empty when `data` or `program` is missing. Entries
     * parsed from `program.audio` come first. Then the first type-0 track already held in
     * `audioInfo` is appended, without checking for a duplicate of a parsed entry.
     */
    public static List<AudioTrack> parseAudioTraceFromMovieJson(JSONObject movieJsonObject, AudioTrackInfo audioInfo, boolean
            parseSelectedTraceOnly) {
        List<AudioTrack> audioTrackList = new ArrayList<>();
        if (null == movieJsonObject) {
            return audioTrackList;
        }
        JSONObject dataJson = movieJsonObject.optJSONObject("data");
        if (null == dataJson) {
            return audioTrackList;
        }
        JSONObject programJson = dataJson.optJSONObject("program");
        if (null == programJson) {
            return audioTrackList;
        }
        processAudioJSONObject(audioTrackList, programJson, parseSelectedTraceOnly);
        if (audioInfo != null) {
            // Type-0 tracks typically come from the native-array overload of
            // `createAudioTrackInfo`; `processAudioJSONObject` produces type 0 only for entries
            // before the first recognised cf.
            List<AudioTrack> sourceTracks = audioInfo.getAllAudioTracks();
            if (sourceTracks != null) {
                // 只追加第一个type为0的音轨
                for (AudioTrack track : sourceTracks) {
                    if (track.getType() == 0) {
                        audioTrackList.add(track);
                        break;
                    }
                }
            }
        }
        PlayerSdkLog.d("PLAY_SDK", "parseAudioTraceFromMovieJson:", audioTrackList);
        return audioTrackList;
    }

    /**
     * Replaces the whole track list on the reused or new info object. Null elements are skipped,
     * and a null array leaves an empty list.
     */
    public static AudioTrackInfo createAudioTrackInfo(MctoPlayerAudioTrackLanguage[] trackLanguages, AudioTrackInfo
            currentAudioTrackInfo) {
        AudioTrackInfo audioTrackInfo = currentAudioTrackInfo;
        if (audioTrackInfo == null) {
            audioTrackInfo = new AudioTrackInfo();
        }
        List<AudioTrack> audioTracks = new ArrayList<>();
        if (trackLanguages != null) {
            for (int i = 0; i < trackLanguages.length; i++) {
                if (trackLanguages[i] != null) {
                    audioTracks.add(new AudioTrack(trackLanguages[i].lang, trackLanguages[i].type,
                            trackLanguages[i].channel_type, trackLanguages[i].extend_info));
                }
            }
        }
        audioTrackInfo.setAllAudioTracks(audioTracks);
        PlayerSdkLog.d("PLAY_SDK", "createAudioTrackInfo:", audioTrackInfo);
        return audioTrackInfo;
    }

    /**
     * 构建音轨列表
     *
     * @param programObj      program对象，详见详细剧集信息文档
     * @param parseTraceOfSelected 是否只解析选中的音轨
     */
    private static void processAudioJSONObject(List<AudioTrack> audioTrackList, JSONObject programObj, boolean
            parseTraceOfSelected) {
        // Appends one `AudioTrack` per audio entry that passes the selected-only filter and is not
        // yet present. An exception on one entry is logged, and parsing continues with the next
        // entry.
        JSONArray audioJsonArray = programObj.optJSONArray("audio");
        if (audioJsonArray == null || audioJsonArray.length() <= 0) {
            return;
        }

        // 未识别的cf沿用上一条音轨的类型
        int type = 0;
        int audioNum = audioJsonArray.length();
        for (int j = 0; j < audioNum; j++) {
            try {
                JSONObject audioObj = audioJsonArray.optJSONObject(j);
                if (audioObj.has("cf")) {
                    if (audioObj.get("cf").equals("dolby")) {
                        type = 1;
                    } else if (audioObj.get("cf").equals("aac")) {
                        type = 2;
                    } else if (audioObj.get("cf").equals("audiovivid")) {
                        type = 6;
                    }
                }

                // Missing fields default to lid 0, an empty name and sort -1; ct falls back to
                // `optInt`'s 0.
                int lid = audioObj.optInt("lid", 0);
                String name = audioObj.optString("name", "");
                int channelType = audioObj.optInt("ct");
                int sort = audioObj.optInt("_sort", -1);

                boolean isValidAudioTrack = true;
                // A missing `_selected` flag reads as false, so in selected-only mode such entries
                // are skipped.
                if (parseTraceOfSelected && !audioObj.optBoolean("_selected")) {
                    isValidAudioTrack = false;
                }

                if (isValidAudioTrack) {
                    // Duplicates are keyed on (type, lid, ct) and compared against everything
                    // already in the list. Example: two aac entries with lid 1 and ct 2 yield one
                    // track.
                    for (AudioTrack track : audioTrackList) {
                        if (type == track.getType() && lid == track.getLanguage() && channelType == track
                                .getSoundChannel()) {
                            isValidAudioTrack = false;
                            break;
                        }
                    }
                }

                if (isValidAudioTrack) {
                    AudioTrack audioTrack = new AudioTrack(lid, type, channelType);
                    audioTrack.setLanguageDesFromServer(name);
                    audioTrack.setSort(sort);
                    audioTrackList.add(audioTrack);
                }
            } catch (Exception e) {
                PlayerSdkLog.d("TrackInfoFactory", e);
            }
        }
    }

    /**
     * Returns null when the object is null or the key is absent or not an array. An empty array
     * gives an empty `int[]`, not null, which differs from `parseAudioTrackUt`. Non-numeric
     * elements become 0.
     */
    private static int[] readIntArray(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = jsonObject.optJSONArray(name);
        if (jsonArray != null) {
            int[] vutArray = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                vutArray[i] = jsonArray.optInt(i);
            }
            return vutArray;
        }
        return null;
    }

    /**
     * Updates each existing track in place with the name and `_sort` of the first audio entry
     * whose lid equals the track's language. Type and ct are not compared, so a dolby and an aac
     * track with the same language both take that first entry's values. Tracks with no match keep
     * their current name and sort.
     */
    public static void updateAudioTrackLangDes(JSONObject movieJsonObject, AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null || audioTrackInfo.getAllAudioTracks() == null) {
            return;
        }
        List<AudioTrack> curAudioTrackList = audioTrackInfo.getAllAudioTracks();
        if (null == movieJsonObject) {
            return;
        }
        JSONObject dataJson = movieJsonObject.optJSONObject("data");
        if (null == dataJson) {
            return;
        }
        JSONObject programJson = dataJson.optJSONObject("program");
        if (null == programJson) {
            return;
        }

        JSONArray audioJsonArray = programJson.optJSONArray("audio");
        if (audioJsonArray == null || audioJsonArray.length() <= 0) {
            return;
        }

        for (AudioTrack track : curAudioTrackList) {
            int audioNum = audioJsonArray.length();
            for (int j = 0; j < audioNum; j++) {
                try {
                    JSONObject audioObj = audioJsonArray.getJSONObject(j);
                    // A missing lid reads as -1, so such an entry can only match a track whose
                    // language is -1.
                    int lid = audioObj.optInt("lid", -1);
                    String name = audioObj.optString("name", "");
                    int sort = audioObj.optInt("_sort", -1);
                    if (track.getLanguage() == lid) {
                        track.setLanguageDesFromServer(name);
                        track.setSort(sort);
                        // The break stops at the first matching entry, so a repeated lid later in
                        // the array is ignored.
                        break;
                    }
                } catch (Exception e) {
                    PlayerSdkLog.d("TrackInfoFactory", e);
                }
            }
        }
        PlayerSdkLog.d("PLAY_SDK", "updateAudioTrackLangDes:", audioTrackInfo);
    }

    /**
     * 将音轨信息实体转换成音轨信息
     *
     * @param language 音轨信息实体
     * @return 音轨信息
     */
    public static AudioTrack convert(MctoPlayerAudioTrackLanguage language) {
        if (null == language) {
            // A null input yields language 0, type 0 and channel 2 rather than null.
            return new AudioTrack(0, 0, 2);
        }
        // The field order mirrors the other `convert` overload, so converting back and forth keeps
        // all four values.
        return new AudioTrack(language.lang,
                language.type, language.channel_type, language.extend_info);
    }
}
