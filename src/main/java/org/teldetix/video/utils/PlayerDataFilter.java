/*
 * Turns the Intent that starts the player into a PlayerExtraObject describing what to play, and
 * records launch details in the per-instance WholeVideoPlayStats. filterIntentData calls
 * resolveIntentData, which first takes a ready object from the extras or builds one from a shared
 * download path. Failing that, it tries a chain of parsers over the data uri and extras and
 * returns the first non-null result. Several parsers also send broadcasts or request a storage
 * permission as side effects. The instance holds only the legalForPlayData flag and instanceId;
 * reset restores the flag, and filterIntentData reads it after resolving.
 */
package org.teldetix.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.Utility;

import java.io.Serializable;
import java.net.URLDecoder;

import org.teldetix.video.constants.PlaybackSource;
import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.mode.PerVideoData;
import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.PlayerStatistics;
import org.teldetix.video.mode.PlayerVideoInfo;
import org.teldetix.video.player.WholeVideoPlayStats;
import org.teldetix.video.tools.PlayTools;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.IntentUtils;
import cupid.platform.PermissionUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class PlayerDataFilter {
    /**
     * Log tag used by fillVideoFromPpsUri when it prints the resolved play url.
     */
    public static final String TAG = "pps";
    public static final String SCHEME_CONTENT = "content";
    public static final String SCHEME_FILE = "file";
    public static final String SCHEME_HTTP = "http";

    /**
     * Prefix that parseRegKeyIntent puts in front of the query string taken from reg_key. It has
     * the scheme, host and path that parseUnifiedSchemeIntent accepts, and it ends with '?' so the
     * appended text becomes the query.
     */
    public static final String SCHEME_PLAYER = "iqiyi://mobile/player?";

    /**
     * Compared case-insensitively with the data uri's scheme in parseSchemeUriData to choose
     * query-parameter parsing instead of a content query.
     */
    public static final String SCHEME_PPSPLAYER = "ppsplay";

    private static final String[] queryColumns = new String[] {
            "_data",
            "_display_name"
    };

    /**
     * Starts true and is read by filterIntentData after each resolve; when it is false the user is
     * sent back to the main screen. reset sets it back to true before the next intent is handled.
     */
    private boolean legalForPlayData = true;
    /**
     * Key passed to WholeVideoPlayStats.getInstance and DlanPlayDataCenter.getInstance, so every
     * statistic written here goes to the record of the activity that created this filter.
     */
    private int instanceId = 0;

    public PlayerDataFilter(int activityId) {
        instanceId = activityId;
    }

    public void reset() {
        legalForPlayData = true;
    }

    /**
     * Resolves the intent first and checks the flag afterwards, so the resolved object is returned
     * even when returnToMainActivity has run.
     */
    public PlayerExtraObject filterIntentData(Activity context, Intent intent){
        PlayerExtraObject obj  = resolveIntentData(context, intent);
        if (!legalForPlayData) {
            returnToMainActivity(context);
        }
        return obj;
    }

    public boolean isLegalForPlayData() {
        return legalForPlayData;
    }

    /**
     * Tries the sources in a fixed order and stops at the first that yields an object. First comes
     * a PlayerExtraObject in the EXTRA_NAME_FORSTATISTICS extra, then a qzshare path. Only when
     * neither produced an object does it try the external-call, unified-scheme, reg_key,
     * third-party and url-extra parsers, then the downloadPlayVideo extra, and finally the raw
     * data uri. A null intent gives null.
     */
    private PlayerExtraObject resolveIntentData(Activity context, Intent intent) {
        PlayerExtraObject obj = null;
        if (intent != null) {

            // 内部调起
            Serializable _obj = IntentUtils.getSerializableExtra(intent, "EXTRA_NAME_FORSTATISTICS");
            // The instanceof test also rejects null, so any other Serializable in that extra falls
            // through to the qzshare and uri parsing below.
            if (_obj != null && _obj instanceof PlayerExtraObject) {
                obj = (PlayerExtraObject) _obj;
                if (obj.getQimo() != null) {
                    // Passes the qimo data on to the per-instance DlanPlayDataCenter. An object
                    // that carries only qimo data is still returned by the check further down.
                    DlanPlayDataCenter.getInstance(instanceId).setQimo(obj.getQimo());
                }
                if (obj.getForStatistics() != null) {
                    int fromType = obj.getForStatistics().fromType;
                    // fromSubType is held as a string on the statistics object and is converted
                    // with 0 as the toInt default.
                    int fromSubType = StringUtils.toInt(obj.getForStatistics().fromSubType, 0);
                    switch (fromType) {
                        // Source type 10 resets the back-to place to 0; other types leave whatever
                        // value was set before.
                        case 10:
                            WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                                    0);
                            break;
                    }
                    // Launches from the download UI are recorded with that playback source and
                    // orientation flag 2, the same flag the local-file paths below set.
                    if (PlayTools.isDownloadUI(fromType, fromSubType)) {
                        WholeVideoPlayStats.getInstance(instanceId).setPlaybackSource(PlaybackSource.CLIENT_IN_DOWNLOAD_UI);
                        WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(2);
                    }
                }
            }


            // 圈子分享的特殊处理gameDownload 圈子分享 qzshare=/mnt/sdcard/iqiyi//stamp/亡灵诅咒__3_106_1.txt
            if (obj == null) {
                // Only read when no object came from the extras. The value is a file path whose
                // last segment holds underscore-separated fields.
                String qzPackName = IntentUtils.getStringExtra(intent, "qzshare");
                if (!StringUtils.isEmpty(qzPackName)) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            0);
                    // Example: "/a/b/X_Y_Z.txt" splits on '/' to the last piece "X_Y_Z.txt", which
                    // splits on '_' to {"X", "Y", "Z.txt"}. X and Y go to the DownloadObject
                    // constructor and the text becomes "Z".
                    String[] qzTemp = qzPackName.split("/");
                    if (qzTemp != null && qzTemp.length > 0) {
                        String infoNameTemp = qzTemp[qzTemp.length - 1];
                        String[] temp = infoNameTemp.split("_");
                        if (!StringUtils.isEmptyArray(temp, 3)) {
                            obj = new PlayerExtraObject();
                            // 构造 DownloadObject
                            DownloadObject downloadObject = new DownloadObject(temp[0], temp[1], "");
                            // Cuts the third field at its first dot, so "Z.txt" becomes "Z" and
                            // "1.2.mp4" becomes "1"; a field without a dot is kept whole.
                            downloadObject.text = temp[2].indexOf(".") >= 0 ? temp[2].substring(0, temp[2].indexOf(".")) : temp[2];
                            // The whole shared path serves as both the directory and the request
                            // url, the file name is left empty, and the status is marked finished.
                            downloadObject.downloadFileDir = qzPackName;
                            downloadObject.fileName = "";
                            downloadObject.downloadRequestUrl = qzPackName;
                            downloadObject.status = DownloadStatus.FINISHED;
                            PlayerStatistics forStatistics = new PlayerStatistics();
                            forStatistics.fromType = 46;
                            obj.setD(downloadObject);
                            obj.setForStatistics(forStatistics);

                            // Stores the object in the DOWNLOAD cache under a key built from
                            // getAlbumId, '~' and getTVId, so a later lookup with the same two ids
                            // finds it.
                            DownloadModuleHelper.updateCache("DOWNLOAD", downloadObject.getAlbumId() + "~" + downloadObject.getTVId(),
                                    downloadObject);
                        }
                    }
                }
            }


            // When an object has download data but no album info (the qzshare case, or an extra
            // that carried only a download), album and video info are copied from the download,
            // with ctype 1 and the RC check turned off. After this the object carries the
            // album/video pair that the other launch paths supply.
            if (obj != null && obj.ifNullAObject() && !obj.ifNullDObject()) {
                PlayerAlbumInfo albumInfo = new PlayerAlbumInfo();
                obj.setA(albumInfo);
                obj.getA()._id = obj.getD().getAlbumId();
                obj.getA()._cid = obj.getD().cid;
                obj.getA().clm = obj.getD().clm;
                obj.getA().ctype = 1;
                obj.setIsCheckRC(false);
                PlayerVideoInfo tvinfo = new PlayerVideoInfo();
                obj.setT(tvinfo);
                obj.getT()._id = obj.getD().getTVId();
                obj.getT()._n = obj.getD().text;
                obj.getT()._od = obj.getD().episode;
                obj.getT().albumid = obj.getD().getAlbumId();
                // 以下必要信息
                obj.getT()._dn = StringUtils.toStr(obj.getD().videoDuration, "1");
                // Video type and the 3D flag come from the download as well, so a local download
                // keeps those settings.
                obj.setVideo_type(obj.getD().video_type);
                obj.setIs3DSource(obj.getD().is3DSource);
            }


            if (obj != null) {
                // An object from the extras or from qzshare is returned only if it has album info,
                // download info or qimo data. Otherwise the method returns null without trying any
                // parser in the else branch.
                if (!obj.ifNullAObject() || !obj.ifNullDObject() || obj.getQimo() != null) {
                    return obj;
                }
                obj = null;
            } else {
                // Order matters because several parsers read the same data uri. This one accepts
                // any uri whose identifier is qymobile, so parseUnifiedSchemeIntent only runs for
                // uris it returned null for, such as scheme uris without that identifier.
                PlayerExtraObject thirdObj = parseExternalCallIntent(intent);
                if (thirdObj != null) {
                    return thirdObj;
                }

                PlayerExtraObject uniObj = parseUnifiedSchemeIntent(intent);
                if (uniObj != null) {
                    return uniObj;
                }

                // reg_key extra in the intent bundle
                PlayerExtraObject regKeyObj = parseRegKeyIntent(intent);
                if (regKeyObj != null) {
                    return regKeyObj;
                }

                // part1.第三方接入
                PlayerExtraObject thirdPartyObj = parseThirdPartyIntent(context, intent);
                if (thirdPartyObj != null) {
                    return thirdPartyObj;
                }

                // 酷派接口
                PlayerExtraObject cooPadObj = parseCoolpadIntent(context, intent);
                if (cooPadObj != null) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            0);
                    return cooPadObj;
                }
                // part3.video url
                String pathData = IntentUtils.getStringExtra(intent, "downloadPlayVideo");
                if (!StringUtils.isEmpty(pathData)) {
                    WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.SIMPLE);
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            1);
                    WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(2);
                    obj = new PlayerExtraObject();
                    obj.setPlayAddr(pathData);

                    // 设置播放地址后，需要取VideoName
                    String videoName = IntentUtils.getStringExtra(intent, "outerPlayVideoName");
                    // A missing outerPlayVideoName gives an empty name rather than null.
                    obj.setVideoName(StringUtils.isEmpty(videoName) ? "" : videoName);
                    obj.setDownAndPlay(IntentUtils.getBooleanExtra(intent, "isDownAndPlay",
                            false));
                    PlayerStatistics statistics = new PlayerStatistics();
                    statistics.fromType = 105;
                    // The sub type starts at 4 and becomes 10004 when the ENGLISH_MODE_SWITCH
                    // preference is true; the preference is read with false as its default.
                    statistics.fromSubType = Integer.parseInt("4");
                    statistics.fromSubType = (boolean) SPUtils.get(CartoonGlobalContext.getAppContext(),"ENGLISH_MODE_SWITCH",false) ? statistics.fromSubType + 10000 : statistics.fromSubType;
                    statistics.categoryId = 0;
                    obj.setForStatistics(statistics);
                } else {
                    // Last fallback: any data uri still unhandled becomes a simple play object, so
                    // a launch with only a data uri gets an object here even when every earlier
                    // parser returned null.
                    PlayerExtraObject extraObj = parseSchemeUriData(context, intent);
                    if (extraObj != null) {
                        return extraObj;
                    }
                }
            }
        }
        // Reached when nothing matched, when the downloadPlayVideo extra built obj, or when an
        // object from the extras lacked usable data and obj was set to null.
        return obj;
    }

    /**
     * Builds a simple-style play object from the intent's data uri; content and ppsplay
     * uris are resolved to a video url and name.
     */
    @TargetApi(23)
    private PlayerExtraObject parseSchemeUriData(Activity context, Intent intent) {
        PlayerExtraObject mPlayerExtraObject = null;
        // 播放数据

        Uri requestData = intent.getData();
        DebugLog.d("qiyippsplay", "播放数据", "intent.requestData = " + requestData);
        // Gives null when the intent has no data uri; otherwise an object is built every time,
        // even when neither scheme branch runs.
        if (requestData != null) {
            String urlStr = requestData.toString();
            String play_name = requestData.getLastPathSegment();
            String scheme = requestData.getScheme();
            String decodeurl = Uri.decode(urlStr);

            WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(2);

            PerVideoData data = new PerVideoData();
            data.setVideo_name(play_name);
            data.setVideo_url(decodeurl);

            // On API 23 and above without READ_EXTERNAL_STORAGE, the permission is requested with
            // request code 3 and the uri is not resolved. The returned object then carries the
            // defaults above, and the result of the request is not awaited here.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PermissionUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                } else {
                    if (SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                        fillVideoFromCursor(context, data, requestData);
                    } else if (SCHEME_PPSPLAYER.equalsIgnoreCase(scheme)) {
                        fillVideoFromPpsUri(data, requestData);
                    }
                }
            } else {
                if (SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                    fillVideoFromCursor(context, data, requestData);
                } else if (SCHEME_PPSPLAYER.equalsIgnoreCase(scheme)) {
                    fillVideoFromPpsUri(data, requestData);
                }
            }

            mPlayerExtraObject = new PlayerExtraObject();
            PlayerStatistics statistcis = new PlayerStatistics();
            // Tagged as source 104 with sub type 2, shown in the simple style, returning to back
            // place 1 and marked as a new outer caller.
            statistcis.fromType = 104;
            statistcis.fromSubType = 2;
            mPlayerExtraObject.setForStatistics(statistcis);
            mPlayerExtraObject.setPlayAddr(data.getVideo_url());
            mPlayerExtraObject.setVideoName(data.getVideo_name());

            WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.SIMPLE);
            WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(1);
            WholeVideoPlayStats.getInstance(instanceId).setFromNewOuterCaller(true);
        }
        return mPlayerExtraObject;
    }

    /**
     * Reads the first row of the content uri's query: the MediaStore DATA column becomes the url
     * and the DISPLAY_NAME column the name. Each is set only when non-null, so a missing value
     * keeps the default from parseSchemeUriData.
     */
    private void fillVideoFromCursor(Activity context, PerVideoData data,
                                     Uri requestData) {
        // 内容提供者
        if (requestData != null) {
            ContentResolver cResolver = context.getContentResolver();
            // The query asks for all columns; a null cursor leaves data untouched.
            Cursor cursor = cResolver.query(requestData, null, null, null, null);
            if (cursor != null) {
                // Any exception while reading is printed and keeps whatever was set up to that
                // point; the finally block closes the cursor on both paths.
                try {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA);
                    cursor.moveToFirst();
                    String video_path = cursor.getString(column_index);// path
                    if (video_path != null) {
                        data.setVideo_url(video_path);
                    }

                    // name
                    cursor.moveToFirst();
                    int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    cursor.moveToFirst();

                    String display_name = cursor.getString(nameIdx);
                    if (display_name != null) {
                        data.setVideo_name(display_name);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads detail_name, play_url and his_time from the query of a ppsplay uri. The name and url
     * are set even when they are null, which replaces the defaults.
     */
    private void fillVideoFromPpsUri(PerVideoData data, Uri uri) {
        String detail_name = uri.getQueryParameter("detail_name");
        String his_time = uri.getQueryParameter("his_time");
        String play_url = uri.getQueryParameter("play_url");
        if (play_url != null) {
            // Turns spaces back into '+', since query decoding can turn a literal '+' in the url
            // into a space; for example, a value read as "a b" becomes "a+b".
            play_url = play_url.replace(" ", "+");
        }
        Log.d(TAG, "playUrl = " + play_url);
        data.setVideo_name(detail_name);
        data.setVideo_url(play_url);
        try {
            // his_time is parsed as a whole number. A missing or non-numeric value throws
            // NumberFormatException, which is printed and leaves the played time unset.
            data.setPlayedtime_ms(Integer.parseInt(his_time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the url extra into a query uri and builds an album/video object only when its
     * identifier matches the value checked below. It also sends the third-entrance broadcast with
     * the rebuilt uri.
     */
    private PlayerExtraObject parseCoolpadIntent(Activity context, Intent intent) {
        PlayerExtraObject object = null;
        String url = IntentUtils.getStringExtra(intent, "url");
        Uri uri = intent.getData();
        if (uri != null)
            return object;
        if (url != null) {
            // Rebuilds a query string from dash-separated parts: the first part is the base, the
            // second follows '?', and the rest follow '&'. For example, "base-aid=1-tvid=2"
            // becomes "base?aid=1&tvid=2", and a url with no '-' becomes "base?".
            String[] strings = url.split("-");
            if (strings.length != 0) {
                StringBuffer urlStr = new StringBuffer(strings[0] + "?");
                for (int i = 1; i < strings.length; i++) {
                    if (i == 1) {
                        urlStr = urlStr.append(strings[i]);
                    } else {
                        urlStr = urlStr.append("&" + strings[i]);
                    }
                }
                uri = Uri.parse(urlStr.toString());
                if (uri != null) {
                    String identifier = uri.getQueryParameter("identifier");
                    // Only the identifier checked here produces an object; any other value, or
                    // none, returns null and sends no broadcast.
                    if ("coolpad".equals(identifier)) {
                        PlayerAlbumInfo album = new PlayerAlbumInfo();
                        album._id = uri.getQueryParameter("aid");
                        album._cid = StringUtils.toInt(uri.getQueryParameter("cid"), 0);
                        album._pc = StringUtils.toInt(uri.getQueryParameter("vip_pc"), 0);
                        album.t_pc = StringUtils.toInt(uri.getQueryParameter("vip_tpc"), 0);

                        PlayerVideoInfo tvInfo = new PlayerVideoInfo();
                        tvInfo._id = uri.getQueryParameter("tvid");
                        tvInfo._od = StringUtils.toInt(uri.getQueryParameter("order"), 0);
                        //获取进度
                        long start_time = StringUtils.toLong(uri.getQueryParameter("offset"), 0);

                        PlayerStatistics forStats = new PlayerStatistics();
                        // Source 27, sub type 8. The offset value goes to setPlayTime as parsed,
                        // without the multiplication by 1000 that the scheme parsers apply.
                        forStats.fromType = 27;

                        forStats.fromSubType = 8;

                        object = new PlayerExtraObject();
                        object.setA(album);
                        object.setT(tvInfo);
                        object.setForStatistics(forStats);
                        object.setPlayTime(start_time);
                        // 启动主参数设置完毕，发送广播，修改第三方入口值
                        sendThirdEntranceBroadcast(context, uri);

                    }
                }
            }
        }
        return object;
    }

    /**
     * Handles data uris with one of four identifier values. It builds album and video info from
     * the query, sets statistics and back place per identifier, and decides on a broadcast from
     * the album's _pc value and the VIP state.
     */
    private PlayerExtraObject parseThirdPartyIntent(Activity context, Intent intent) {
        Uri uri = intent.getData();
        PlayerExtraObject object = null;
        if (uri != null) {
            DebugLog.log("inappsearch", uri + "");
            PlayerExtraObject playObject = null;
            try {
                String identifier = uri.getQueryParameter("identifier");
                // Any identifier outside these four values leaves the result null and sends
                // nothing.
                if (!TextUtils.isEmpty(identifier) && (identifier.equals("weixinv1") || identifier.equals("tencentv1") || identifier.equals("qymobile") || identifier.equals("inappsearch"))) {
                    PlayerAlbumInfo album = new PlayerAlbumInfo();
                    album._id = uri.getQueryParameter("aid");
                    album._cid = StringUtils.toInt(uri.getQueryParameter("cid"), 0);
                    album._pc = StringUtils.toInt(uri.getQueryParameter("vip_pc"), 0);
                    album.t_pc = StringUtils.toInt(uri.getQueryParameter("vip_tpc"), 0);

                    PlayerVideoInfo tvInfo = new PlayerVideoInfo();
                    tvInfo._id = uri.getQueryParameter("tvid");
                    tvInfo._od = StringUtils.toInt(uri.getQueryParameter("order"), 0);
                    //获取进度
                    long start_time = StringUtils.toLong(uri.getQueryParameter("offset"), 0);

                    PlayerStatistics forStats = new PlayerStatistics();
                    forStats.fromType = 27;
                    // One identifier gets sub type 6 and back place 0, and inappsearch gets sub
                    // type 9 with the back place taken from 'to' (default 1). qymobile takes both
                    // values from from_sub_type and 'to' (default 0), and the remaining identifier
                    // keeps the default sub type with back place 0.
                    if (uri.getQueryParameter("identifier").equals("tencentv1")) {
                        forStats.fromSubType = 6;
                        WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                                0);
                    } else if (uri.getQueryParameter("identifier").equals("inappsearch")) {
                        forStats.fromType = 27;
                        forStats.fromSubType = 9;
                        WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                                StringUtils.toInt(uri.getQueryParameter("to"), 1));
                    } else if (uri.getQueryParameter("identifier").equals("qymobile")) {
                        forStats.fromSubType = StringUtils.toInt(uri.getQueryParameter("from_sub_type"), 0);
                        WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                                StringUtils.toInt(uri.getQueryParameter("to"), 0));
                    } else {
                        WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(0);
                    }

                    StringUtils.toInt(uri.getQueryParameter("down"), 0);

                    playObject = new PlayerExtraObject();
                    playObject.setA(album);
                    playObject.setT(tvInfo);
                    playObject.setForStatistics(forStats);
                    playObject.setPlayTime(start_time);

                    // A paid album (_pc above 0) without valid VIP sends the start-key-type 3
                    // broadcast and returns null. Otherwise the type 1 broadcast is sent and the
                    // object is returned.
                    boolean isVip = CartoonPassportUtils.isVipValid();
                    if (album._pc > 0 && !isVip) {
                        sendHtmlWeixinRetryBroadcast(context, uri);
                    } else {
                        sendHtmlWeixinBroadcast(context, uri);
                        object = playObject;
                    }
                }

            } catch (UnsupportedOperationException e) {
                // For an opaque uri, the first query read throws before playObject is created, so
                // null is returned.
                object = playObject;
            }
        }
        return object;
    }

    /**
     * Builds a play object from a data uri whose identifier is qymobile, whatever its scheme. It
     * records rotation, partner id, feedback action, album id, background need and back place in
     * WholeVideoPlayStats, then chooses local or online play.
     */
    private PlayerExtraObject parseExternalCallIntent(Intent intent) {
        DebugLog.d("qiyippsplay", "外部调起");
        Uri externalData = intent.getData();
        PlayerExtraObject extra = null;
        if (externalData != null) {
            DebugLog.d("qiyippsplay", "外部调起 data = " + externalData.toString());
            String identifier = "";
            try {
                // getQueryParameter throws for a non-hierarchical uri; returning null lets the
                // next parser in resolveIntentData try.
                identifier = externalData.getQueryParameter("identifier");
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
                return null;
            }
            String cid = externalData.getQueryParameter("cid");
            String aid = externalData.getQueryParameter("aid");
            String tvid = externalData.getQueryParameter("tvid");
            String ctype_str = externalData.getQueryParameter("ctype");
            String _pc = externalData.getQueryParameter("_pc");
            String to = externalData.getQueryParameter("to");
            String from_sub_type = externalData.getQueryParameter("from_sub_type");
            String offline = externalData.getQueryParameter("offline");
            String streaming_type = externalData.getQueryParameter("stream");
            String progress = externalData.getQueryParameter("progress");
            String rotation = externalData.getQueryParameter("rotation");
            String web_url_str = externalData.getQueryParameter("h5_url");
            String play_url = externalData.getQueryParameter("offline_local_url");
            String video_name = externalData.getQueryParameter("offline_text");
            String order_str = externalData.getQueryParameter("order");
            String lang = externalData.getQueryParameter("xx");
            String ads_length = externalData.getQueryParameter("ad_len");
            String ad_play = externalData.getQueryParameter("ad_play");
            String drmTokenUrl = externalData.getQueryParameter("cupid_token");
            String auth = externalData.getQueryParameter("auth_cookie");
            String feedbackAction = externalData.getQueryParameter("feedback_broadCast");
            String need_background= externalData.getQueryParameter("need_background");
            String videoType= externalData.getQueryParameter("video_type");
            String appDes = externalData.getQueryParameter("outAppdes");
            String isDown = externalData.getQueryParameter("down");
            String to_time_str = externalData.getQueryParameter("offset");
            // 1: local play, 2: online play, 0: nothing to play
            int mProcessResult = 0;

            // Only the qymobile identifier is processed; for any other value mProcessResult stays
            // 0 and null is returned, though no statistics have been written.
            if ("qymobile".equals(identifier)) {
                PlayerStatistics forStats = new PlayerStatistics();
                forStats.fromType = 27;
                forStats.fromSubType = StringUtils.toInt(from_sub_type, 0);
                int toPlace = StringUtils.toInt(to, 0);

                // Rotation defaults to 1 here and is overwritten with 2 further down for local
                // playback.
                WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(StringUtils.toInt(rotation, 1));
                WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerId(StringUtils.toInt(from_sub_type, 0));
                WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerReceiverAction(feedbackAction);
                WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerProvideAlbumId(aid);
                WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerNeedBackgrond(StringUtils.toInt(need_background, 0));
                // Maps 'to' onto the back place as 1→1, 2→3, 3→4 and 4→5; anything else, including
                // a missing value, gives 0.
                if (toPlace == 1) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            1);
                } else if (toPlace == 2) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            3);
                } else if (toPlace == 3) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            4);
                } else if (toPlace == 4) {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            5);
                } else {
                    WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                            0);
                }
                extra = new PlayerExtraObject();
                extra.setoutAppdes(appDes);
                // A non-empty offline_local_url takes precedence over album data: it plays locally
                // in the simple style, and no album or video info is attached.
                if (!TextUtils.isEmpty(play_url)) {
                    mProcessResult = 1;
                    extra.setPlayAddr(play_url);
                    extra.setVideoName(video_name);

                    WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(2);

                    WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.SIMPLE);
                } else {
                    PlayerAlbumInfo album = new PlayerAlbumInfo();
                    album._id = aid;
                    album._cid = StringUtils.toInt(cid, 0);
                    if (!StringUtils.isEmpty(_pc)) {
                        // _pc is parsed with the album's current value as the default, so a
                        // non-numeric value leaves it unchanged.
                        album._pc = StringUtils.toInt(_pc, album._pc);
                    }
                    if (!StringUtils.isEmpty(ctype_str)) {
                        album.ctype = StringUtils.toInt(ctype_str, 0);
                    }
                    extra.setA(album);

                    if (!TextUtils.isEmpty(videoType)) {
                        try {
                            // A non-numeric video_type is printed and ignored, keeping the
                            // object's default type.
                            extra.setVideo_type(Integer.parseInt(videoType));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // Online play needs at least one of aid, cid, h5_url or tvid. Without them the
                    // object is dropped below, even though album info was set.
                    if (!TextUtils.isEmpty(aid) || !TextUtils.isEmpty(cid)
                            || !TextUtils.isEmpty(web_url_str) || !TextUtils.isEmpty(tvid)) {
                        mProcessResult = 2;
                        WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.DEFAULT);
                    }


                    PlayerVideoInfo tvInfo = new PlayerVideoInfo();
                    if (!TextUtils.isEmpty(tvid)) {
                        tvInfo._id = tvid;
                    }
                    tvInfo.web_url = web_url_str;
                    tvInfo._od = StringUtils.toInt(order_str, 0);


                    extra.setT(tvInfo);
                }
                if (1 == mProcessResult
                        || 2 == mProcessResult) {
                    extra.setForStatistics(forStats);
                    // progress takes precedence, offset is the fallback; both in seconds
                    long timeSec = (long) StringUtils.toFloat(progress, 0.0f);
                    // Example: progress "12.7" truncates to 12 and gives 12000 ms. A missing or
                    // zero progress with offset "30" gives 30000 ms, and a negative progress also
                    // falls back to offset.
                    extra.setPlayTime((timeSec <= 0 ? (long) StringUtils.toFloat(to_time_str, 0.0f) : timeSec) * 1000);
                }
            }
            // Also clears extra for a qymobile uri that had neither a local url nor any online id.
            if (1 != mProcessResult
                    && 2 != mProcessResult) {
                extra = null;
            }
        }
        return extra;
    }

    /**
     * Turns a reg_key JSON extra into a qymobile scheme uri and reuses parseExternalCallIntent, so
     * both launch paths share one set of query rules.
     */
    private PlayerExtraObject parseRegKeyIntent(Intent intent) {
        DebugLog.d("qiyippsplay", "统一schema");
        Bundle bundle = intent.getExtras();
        PlayerExtraObject extra = null;
        if (bundle != null) {
            DebugLog.d("qiyippsplay", "统一schema data = " + bundle.getString("reg_key"));
            String regKey = bundle.getString("reg_key");
            if (!StringUtils.isEmpty(regKey)) {
                try {
                    // Expects reg_key to be JSON with a biz_params object holding a biz_params
                    // string. A missing object makes optJSONObject return null, the following call
                    // throws, and the exception is caught, so the method gives null.
                    String jsonStr = new JSONObject(regKey).optJSONObject("biz_params").optString("biz_params");
                    // Example: biz_params "aid=1&tvid=2" becomes SCHEME_PLAYER +
                    // "aid=1&tvid=2&identifier=qymobile". URLDecoder then decodes the whole string
                    // once, so both "%20" and '+' become spaces before parsing.
                    String uriStr = URLDecoder.decode(SCHEME_PLAYER + jsonStr.trim() + "&identifier=qymobile");
                    // Writes into the caller's intent because parseExternalCallIntent reads only
                    // intent.getData(); later parsers in resolveIntentData see this uri as well.
                    intent.setData(Uri.parse(uriStr));
                    extra = parseExternalCallIntent(intent);// 和第三方走同一套流程 identifier=qymobile
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return extra;
    }

    /**
     * Handles the unified scheme iqiyi://mobile/player?cid=..&aid=..&tvid=..&ctype=..&_pc=..&to=..
     * &from_sub_type=..&progress=..&rotation=..&h5_url=..&offline_local_url=..&offline_text=..
     * progress is in seconds; a non-empty offline_local_url plays locally.
     */
    private PlayerExtraObject parseUnifiedSchemeIntent(Intent intent) {
        DebugLog.d("qiyippsplay", "统一schema");
        Uri externalData = intent.getData();
        PlayerExtraObject extra = null;
        if (externalData != null) {
            DebugLog.d("qiyippsplay", "统一schema data = " + externalData.toString());
            String scheme = externalData.getScheme();
            // Requires the exact scheme, host and path of SCHEME_PLAYER, so any difference returns
            // null before any statistics are written.
            if (!"iqiyi".equals(scheme)) {
                return extra;
            }
            String host = externalData.getHost();
            if (!"mobile".equals(host)) {
                return extra;
            }
            String path = externalData.getPath();
            if (!"/player".equals(path)) {
                return extra;
            }
            String cid = externalData.getQueryParameter("cid");
            String aid = externalData.getQueryParameter("aid");
            String tvid = externalData.getQueryParameter("tvid");
            String ctype_str = externalData.getQueryParameter("ctype");
            String _pc = externalData.getQueryParameter("_pc");

            String to = externalData.getQueryParameter("to");
            String from_sub_type = externalData.getQueryParameter("from_sub_type");
            // from_sub_type falls back to the subtype parameter when it is empty; both feed the
            // sub type and the partner id.
            if (StringUtils.isEmpty(from_sub_type)) {
                from_sub_type = externalData.getQueryParameter("subtype");
            }
            String videoType= externalData.getQueryParameter("video_type");

            String progress = externalData.getQueryParameter("progress");
            String rotation = externalData.getQueryParameter("rotation");
            String web_url_str = externalData.getQueryParameter("h5_url");
            String play_url = externalData.getQueryParameter("offline_local_url");
            String video_name = externalData.getQueryParameter("offline_text");
            String auth = externalData.getQueryParameter("auth_cookie");
            String appDes = externalData.getQueryParameter("outAppdes");

            // 1: local play, 2: online play, 0: nothing to play
            int mProcessResult = 0;

            PlayerStatistics forStats = new PlayerStatistics();
            forStats.fromType = 27;
            forStats.fromSubType = StringUtils.toInt(from_sub_type, 0);
            int toPlace = StringUtils.toInt(to, 0);

            WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(StringUtils.toInt(rotation, 1));
            WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerId(StringUtils.toInt(from_sub_type, 0));
            WholeVideoPlayStats.getInstance(instanceId).setThirdPartnerProvideAlbumId(aid);
            // Same 'to' mapping as in parseExternalCallIntent: 1→1, 2→3, 3→4, 4→5, and anything
            // else gives 0.
            if (toPlace == 1) {
                WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                        1);
            } else if (toPlace == 2) {
                WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                        3);
            } else if (toPlace == 3) {
                WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                        4);
            } else if (toPlace == 4) {
                WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                        5);
            } else {
                WholeVideoPlayStats.getInstance(instanceId).setFromVideoBackToPlace(
                        0);
            }

            extra = new PlayerExtraObject();
            extra.setoutAppdes(appDes);
            // A local url takes precedence here too and sets the simple style with orientation
            // flag 2, overriding the rotation value recorded above.
            if (!TextUtils.isEmpty(play_url)) {
                mProcessResult = 1;
                extra.setPlayAddr(play_url);
                extra.setVideoName(video_name);

                WholeVideoPlayStats.getInstance(instanceId).setIsFouceScreenOritation(2);

                WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.SIMPLE);
            } else {
                PlayerAlbumInfo album = new PlayerAlbumInfo();
                album._id = aid;
                album._cid = StringUtils.toInt(cid, 0);
                if (!StringUtils.isEmpty(_pc)) {
                    album._pc = StringUtils.toInt(_pc, album._pc);
                }
                if (!StringUtils.isEmpty(ctype_str)) {
                    album.ctype = StringUtils.toInt(ctype_str, 0);
                }
                extra.setA(album);

                // As in the external-call parser, one of aid, cid, h5_url or tvid is needed for
                // online play; otherwise the object is discarded below.
                if (!TextUtils.isEmpty(aid) || !TextUtils.isEmpty(cid)
                        || !TextUtils.isEmpty(web_url_str) || !TextUtils.isEmpty(tvid)) {
                    mProcessResult = 2;
                    WholeVideoPlayStats.getInstance(instanceId).setPlayerStyle(PlayerStyle.DEFAULT);
                }


                PlayerVideoInfo tvInfo = new PlayerVideoInfo();
                if (!TextUtils.isEmpty(tvid)) {
                    tvInfo._id = tvid;
                }
                tvInfo.web_url = web_url_str;
                extra.setT(tvInfo);

                if (!TextUtils.isEmpty(videoType)) {
                    try {
                        extra.setVideo_type(Integer.parseInt(videoType));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (1 == mProcessResult
                    || 2 == mProcessResult) {
                extra.setForStatistics(forStats);
                // Only progress is read, in seconds, so "5" becomes 5000 ms. Unlike
                // parseExternalCallIntent there is no offset fallback, and order is not copied
                // into the video info.
                long timeSec = (long) StringUtils.toFloat(progress, 0.0f);
                extra.setPlayTime(timeSec * 1000);
            }

            if (1 != mProcessResult
                    && 2 != mProcessResult) {
                extra = null;
            }
        }
        return extra;
    }

    /**
     * 发送广播，第三方入口修改
     *
     * @param uri     第三方启动包含的信息
     */
    private void sendThirdEntranceBroadcast(Activity context, Uri uri) {
        Intent i = new Intent("android.intent.action.qiyivideo.startplayerfromThirdEntrance");
        // Carries the full launch uri string, not just the identifier parameter, together with
        // start key type 1.
        i.putExtra("identifier", uri.toString());
        i.putExtra("mp4activity_start_key_type",
                1);
        context.sendBroadcast(i);
    }

    /**
     * Same payload as sendThirdEntranceBroadcast, with start key type 1, but sent on a different
     * action; parseThirdPartyIntent uses it when the object is returned.
     */
    private void sendHtmlWeixinBroadcast(Activity context, Uri uri) {
        Intent i = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        i.putExtra("identifier", uri.toString());
        i.putExtra("mp4activity_start_key_type",
                1);
        context.sendBroadcast(i);
    }

    // used when the album is paid and the user has no valid VIP
    private void sendHtmlWeixinRetryBroadcast(Activity context, Uri uri) {
        Intent i = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        i.putExtra("identifier", uri.toString());
        // Key type 3 is the only difference from the type 1 broadcast on the same action, so
        // receivers tell the two cases apart by this extra.
        i.putExtra("mp4activity_start_key_type",
                3);
        context.sendBroadcast(i);
    }

    private void returnToMainActivity(Activity context) {
        DebugLog.d("qiyippsplay", "外部调起",
                "检查到外部数据播不合法，关闭播放器，跳转到首页");
        Intent intent = new Intent("org.velreren.android.video.MAIN");
        intent.putExtra("KEY_INTENT_LOCAL_DATA", true);
        try {
            intent.setComponent(new ComponentName("com.velreren.video.child", "com.velreren.video.child.MainActivity"));
        } catch (NullPointerException e) {
        }
        // Utility.backActivityWithLanchMain performs the navigation and is given only the current
        // activity.
        Utility.backActivityWithLanchMain(context);
    }

}
