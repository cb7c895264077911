/*
 * Requests a DASH stream description for a video to be cast over DLNA and writes the parsed result
 * into the PlayDataCenter instance for a given type. requestVideoUrl builds a signed query URL
 * with buildUrlParams, sends it with an auth cookie header, checks the response code and passes
 * the "data" object to parseResponse through handleResult. parseResponse records the selected
 * stream's URL and resolution, builds a deduplicated list of available streams sorted by rate, and
 * stores preview, header and trailer timings. The caller's VideoUrlCallback hears onSuccess2 after
 * parsing, or onError on failure.
 */
package dlna;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.merch.PlayDataCenter;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import app.globals.AppContext;
import appbase.AppInfo;
import security.DigestUtil;
import logging.Logger2;

/**
 * Holds no fields; all results are written into the shared PlayDataCenter instance chosen by the
 * type argument.
 */
public class DlnaVideoUrlRequest {


    /**
     * Static entry point that lets the anonymous response callback reach the private parseResponse
     * for the given request object.
     */
    static void handleResult(DlnaVideoUrlRequest videoRequest, int type, JSONObject jsonObject) {
        videoRequest.parseResponse(type, jsonObject);
    }

    /**
     * An empty tm is replaced by the current time in milliseconds; the signature ve is the MD5 of
     * tvid, tm and the id from QyContext joined in that order.
     */
    private String buildUrlParams(String tvid, int bid, String tm, boolean requestRetry) {
        String platformCode = AppInfo.getPlatformCode();
        String src = platformCode + "-04000000001000000000-01";
        if (TextUtils.isEmpty(tm)) {
            tm = TextHelper.toStringOrDefault(System.currentTimeMillis(), "");
        }
        String ve = DigestUtil.md5(tvid + tm + QyContext.getQiyiId(QyContext.j()));

        // Each call makes a fresh message id: "dash_" followed by the 32 hex digits of a random
        // UUID with its dashes removed.
        String key = "dash_" + UUID.randomUUID().toString().replaceAll("-", "");
        // The caller's bid is mapped through normalizeType before it goes into the query.
        int realDefinition = PlayDataCenter.normalizeType(bid);
        StringBuilder urlParams = new StringBuilder();
        urlParams.append("/dash?");
        urlParams.append("tvid=");
        urlParams.append(tvid);
        urlParams.append("&bid=");
        urlParams.append(realDefinition);
        urlParams.append("&vid=");
        urlParams.append("");
        urlParams.append("&src=");
        urlParams.append(src);
        urlParams.append("&vt=");
        urlParams.append("2");
        urlParams.append("&uid=");
        urlParams.append(CartoonPassportUtils.getUserId());
        urlParams.append("&ut=");
        urlParams.append(CartoonPassportUtils.getPassportSecret());
        urlParams.append("&ori=");
        urlParams.append("sys");
        urlParams.append("&ve=");
        urlParams.append(ve);
        urlParams.append("&messageId=");
        urlParams.append(key);
        urlParams.append("&tm=");
        urlParams.append(tm);
        urlParams.append("&qd_v=");
        urlParams.append("s1");
        urlParams.append("&abid=");
        urlParams.append("0");
        urlParams.append("&pt=");
        urlParams.append("0");
        urlParams.append("&lid=");
        urlParams.append("0");
        urlParams.append("&cf=");
        urlParams.append("0");
        urlParams.append("&ct=");
        urlParams.append("0");
        urlParams.append("&k_uid=");
        urlParams.append(DeviceUtils2.getUniqueDeviceId());
        urlParams.append("&locale=");
        urlParams.append("zh_cn");
        urlParams.append("&k_src=");
        urlParams.append(platformCode);
        urlParams.append("&k_ver=");
        urlParams.append(DeviceUtils2.getAppVersion());
        urlParams.append("&k_from=");
        urlParams.append("CENTER");
        urlParams.append("&k_tag=");
        urlParams.append("1");
        urlParams.append("&k_ft1=");
        urlParams.append("206158430720");
        urlParams.append("&vt_prot=");
        urlParams.append("dlna");
        urlParams.append("&dfp=");
        urlParams.append(DeviceUtils2.getFingerPrintData());
        // The retry flag only adds k_err_retries=1; the first attempt from requestVideoUrl passes
        // false.
        if (requestRetry) {
            urlParams.append("&k_err_retries=");
            urlParams.append("1");
        }
        // vf is computed over the path and query built so far, so any parameter appended after
        // this line is not part of its input.
        String vf = DeviceUtils2.getQdvfValue(urlParams.toString());
        urlParams.append("&vf=");
        urlParams.append(vf);

        // The host is prepended only after vf is computed, so the signed string starts at
        // "/dash?".
        StringBuilder builder = new StringBuilder();
        builder.append("https://media-host.example");
        builder.append(urlParams);
        return builder.toString();
    }

    /**
     * 按换算后的码率去重（相同时保留后出现的一项），再按码率排序
     */
    private List<PlayDataCenter.PlaylistItem> dedupeAndSort(List<PlayDataCenter.PlaylistItem> epList) {
        // Null or empty input returns null rather than an empty list, and that null reaches
        // setEpisodes.
        if (epList == null || epList.size() == 0) {
            return null;
        }
        // Keyed by toAlternateCode of episodeId, so two streams whose ids map to the same code
        // leave a single entry.
        HashMap<String, PlayDataCenter.PlaylistItem> hashMapInfos = new HashMap<>();
        for (PlayDataCenter.PlaylistItem info : epList) {
            if (info != null) {
                String vid = PlayDataCenter.toAlternateCode(info.episodeId);
                hashMapInfos.put(vid, info);
            }
        }
        ArrayList<PlayDataCenter.PlaylistItem> newList = new ArrayList<>();
        newList.addAll(hashMapInfos.values());

        // HashMap values come out in no defined order, so the sort is what gives the list its
        // order.
        sortByRate(newList);
        return newList;
    }

    private void parseResponse(int type, JSONObject json) {
        PlayDataCenter qimoPlayerController = PlayDataCenter.getInstance(type);
        if (json != null) {
            int st = json.optInt("st", -1);
            if (st == 110) {
                qimoPlayerController.setActive(true);
                Logger2.warn("Qimo.IfaceDlnaVideoUrlRequest", "getDlnaVideoUrl # boss verify fail: ", st);
                return;
            }

            // 不支持投屏播放
            if (st == 701) {
                PlayerDlnaController.getInstance(type).showDlnaTip(10, "");
                ToastUtils.showShortTextDeprecated(AppContext.getContext(), "受版权限制，不允许投屏播放");
                return;
            }
            qimoPlayerController.setActive(false);
            // With no "program" object nothing more is stored, not even the timings.
            JSONObject program = json.optJSONObject("program");
            if (null != program) {
                int duration = 0;
                JSONArray video = program.optJSONArray("video");
                List<PlayDataCenter.PlaylistItem> parserEpisodeList = new ArrayList<>();
                try {
                    // Entries that are not JSON objects are skipped; each kept object becomes one
                    // playlist item.
                    for (int i = 0; i < video.length(); i++) {
                        if (video.get(i) != null
                                && video.get(i) instanceof JSONObject) {
                            JSONObject videoObj = video.getJSONObject(i);
                            boolean isCurrent = videoObj.optBoolean("_selected", false);
                            int contentType = videoObj.optInt("dr", -1);
                            int streamType = videoObj.optInt("bid");
                            String m3u8Url = videoObj.optString("url");
                            // duration is overwritten on every entry, so the trailer default below
                            // uses the last object's value.
                            duration = videoObj.optInt("duration", 0);
                            int position = videoObj.optInt("s", -1);
                            // For the selected entry, s equal to 1 or an empty url ends the whole
                            // parse at once, leaving the stream list and timings unchanged.
                            if (isCurrent) {
                                if (position == 1) {
                                    return;
                                }
                                if (TextUtils.isEmpty(m3u8Url)) {
                                    return;
                                }

                                qimoPlayerController.getQimo().setM3u8Url(m3u8Url);
                                // The stored resolution and each item's episodeId both come from
                                // toDeviceType of bid and dr, so they use the same code space.
                                int currentRealType = PlayDataCenter.toDeviceType(streamType, contentType);
                                qimoPlayerController.getQimo().setResolution(currentRealType);
                                Logger2.info("Qimo.IfaceDlnaVideoUrlRequest", "getm3u8 ", "curent:", m3u8Url, " bid:", streamType, " rate", qimoPlayerController.getQimo().getResolution());
                            }
                            PlayDataCenter.PlaylistItem info = new PlayDataCenter.PlaylistItem();
                            info.title = videoObj.optString("vid", "");
                            info.episodeId = PlayDataCenter.toDeviceType(streamType, contentType);
                            info.setPosition(position);
                            // An item is flagged selected exactly when its s value is 1; for
                            // example s of -1 or 0 leaves it unselected.
                            boolean canNotPlay = position == 1;
                            info.setSelected(canNotPlay);
                            parserEpisodeList.add(info);
                        }
                    }
                    parserEpisodeList = dedupeAndSort(parserEpisodeList);

                    int preVideoDuration = 0;
                    // prv is read from boss_ts.data while previewType is read from boss_ts itself,
                    // and both must be non-empty to be stored.
                    JSONObject timestamp_boss = json.optJSONObject("boss_ts");
                    if (timestamp_boss != null) {
                        JSONObject data = timestamp_boss.optJSONObject("data");
                        if (data != null) {
                            String prv = data.optString("prv");
                            String previewType = timestamp_boss.optString("previewType");
                            if (!TextUtils.isEmpty(prv) && !TextUtils.isEmpty(previewType)) {
                                qimoPlayerController.getQimo().setPrv(prv);
                                qimoPlayerController.getQimo().setPrviewType(previewType);
                                // previewTime is taken as minutes and turned into seconds; for
                                // example 6 gives 360. Both branches clear the active flag.
                                if ("1".equals(prv) && "1".equals(previewType)) {
                                    Logger2.debug("Qimo.IfaceDlnaVideoUrlRequest", "get m3u8", "current dlan video need purchase");
                                    int previewTime = timestamp_boss.optInt("previewTime");
                                    preVideoDuration = previewTime * 60;
                                    qimoPlayerController.setActive(false);
                                } else {
                                    Logger2.debug("Qimo.IfaceDlnaVideoUrlRequest", "get m3u8", "current dlan video not need purchase");
                                    qimoPlayerController.setActive(false);
                                }
                            }
                        }
                    }
                    // Header time, trailer time and the stream list are stored only when a "p"
                    // object is present.
                    JSONObject p_jsonobject = json.optJSONObject("p");
                    if (null != p_jsonobject) {
                        int headerDuration = p_jsonobject.optInt("bt", 0);
                        // A negative bt becomes 0, and a negative or missing et falls back to
                        // duration; for example bt 90 and et -1 with duration 1500 give 90 and
                        // 1500 seconds.
                        headerDuration = headerDuration < 0 ? 0 : headerDuration;
                        int trailerDuration = p_jsonobject.optInt("et", duration);
                        trailerDuration = trailerDuration < 0 ? duration : trailerDuration;
                        Logger2.debug("Qimo.IfaceDlnaVideoUrlRequest", "get m3u8", "parseResponse # h : ", headerDuration, " d : ", duration, " t : ", trailerDuration, " p : ", preVideoDuration);
                        // Seconds are multiplied by 1000, so 90 becomes 90000 for setState and
                        // 1500 becomes 1500000 for setIndex.
                        qimoPlayerController.setState(headerDuration * 1000);
                        qimoPlayerController.setIndex(trailerDuration * 1000);
                        qimoPlayerController.setEpisodes(parserEpisodeList);
                    }
                } catch (JSONException e) {
                }

            }
        }


    }

    /**
     * 请求m3u8 url
     */
    public void requestVideoUrl(final int type, String tag, String tvid, final int bid, final VideoUrlCallback callback) {
        // The first request always passes an empty tm and no retry flag, so a fresh timestamp and
        // signature are made here.
        final String urlParams = buildUrlParams(tvid, bid, "", false);
        if (TextUtils.isEmpty(urlParams)) {
            Logger2.error("IfaceTmtsGetDownloadInfo", "getDlnaVideoUrl # buildUrlParams null");
            if (null != callback) {
                callback.onError();
            }
            return;
        }

        RequestParams<JSONObject> builder = new RequestParams<>();
        builder.setUrl(urlParams);
        Map<String, String> headers = new HashMap<>();
        // The passport auth cookie travels in the "pck" header rather than in the query string.
        headers.put("pck", CartoonPassportUtils.getAuthCookie());
        builder.setHeaders(headers);
        builder.setResponseClass(JSONObject.class);
        builder.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendWithContext(AppContext.getContext(), builder, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        String status = jsonObject.optString("code", "tmtsResponseNoCode");
                        // Any code other than A00000, including the "tmtsResponseNoCode" default
                        // when the field is missing, reports onError and returns.
                        if (!"A00000".equals(status)) {
                            if (null != callback) {
                                callback.onError();
                                return;
                            }
                        }
                        JSONObject result = jsonObject.optJSONObject("data");
                        // When "data" is absent, onError is called.
                        if (result != null) {
                            Logger2.debug("Qimo.IfaceDlnaVideoUrlRequest", "get m3u8 url success ", jsonObject.toString());
                            // Parsing runs before onSuccess2, so the callback sees the
                            // PlayDataCenter state already updated; a runtime exception thrown
                            // during parsing is caught below and becomes onError.
                            handleResult(DlnaVideoUrlRequest.this, type, result);
                            if (null != callback) {
                                callback.onSuccess2();
                            }
                        } else if (null != callback) {
                            callback.onError();
                        }
                    } catch (Exception e) {
                        Logger2.error("Qimo.IfaceDlnaVideoUrlRequest", "parser m3u8 url and rate exception !");
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onError();
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, Object obj) {
                if (null != callback) {
                    callback.onError();
                }
                Logger2.error("Qimo.IfaceDlnaVideoUrlRequest", "get m3u8 url failed :!" + obj);
            }
        });
    }


    /**
     * Sorts the given list in place; the list must be mutable.
     */
    public void sortByRate(List<PlayDataCenter.PlaylistItem> list) {
        Collections.sort(list, new RateComparator());
    }

    /**
     * 码率大->小排序
     */
    public class RateComparator implements Comparator<PlayDataCenter.PlaylistItem> {

        @Override
        public int compare(PlayDataCenter.PlaylistItem first, PlayDataCenter.PlaylistItem second) {
            // Subtracting legacy codes orders items from high to low; for example codes 5 and 2
            // put the item with 5 first.
            return PlayDataCenter.toLegacyCode(second.episodeId) - PlayDataCenter.toLegacyCode(first.episodeId);
        }
    }


    /**
     * Within this class both methods are called with no arguments.
     */
    public interface VideoUrlCallback {

        void onSuccess2(Object... objects);

        void onError(Object... objects);
    }
}
