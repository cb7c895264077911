/*
 * Builds the GET URL for a download-info request. getUrl reads album id, tv id, user resolution,
 * acp and playlist id from its positional arguments, then joins them with device, network, screen
 * and app values and with per-request state held in fields. The setters fill that state and must
 * be called before getUrl, because a field left unset is sent as an empty string. The finished URL
 * is logged with the cookie masked, then returned.
 */
package com.iqiyi.video.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.device5.DeviceInfo;
import logging.DebugLog;
import app.network4.NetworkTypeUtils;
import app.screen.ScreenUtil;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.ApiConfig;

public class IfaceGetDownloadInfo extends IfaceTask {

    /**
     * Per-request values sent as query parameters; each starts empty, so an unset one still yields
     * a key with no value, e.g. "net_ip=&".
     */
    private String cookie = "";
    private String userId = "";
    private String netIp = "";
    private String qiyiId = "";
    private String playCore = "";

    @Override
    protected String getUrl(Context context, Object... params) {
        StringBuilder postUrl = new StringBuilder();
        String platform = PlatformUtil.getChannelId(context);
        String sPlatformId = PlatformUtil.getPlatformSubId(context);
        String albumId = "";
        // An optional argument is read only when StringUtils.isArgMissing, given a count one above
        // its index, reports it present; otherwise its default stays, so a two-argument call sends
        // an empty usr_res and acp "0".
        if (!StringUtils.isArgMissing(params, 1)) {
            albumId = StringUtils.emptyIfNull((String) params[0]);
        }

        String tvId = "";
        if (!StringUtils.isArgMissing(params, 2)) {
            tvId = StringUtils.emptyIfNull((String) params[1]);
        }

        String usrRes = "";
        if (!StringUtils.isArgMissing(params, 3)) {
            usrRes = StringUtils.emptyIfNull(params[2].toString());
        }

        // Unlike the other arguments, acp defaults to "0" rather than empty.
        String acp = "0";
        if (!StringUtils.isArgMissing(params, 4)) {
            acp = StringUtils.emptyIfNull(params[3].toString());
        }

        String playlistId = "";
        if (!StringUtils.isArgMissing(params, 5)) {
            // Only the playlist id is null-checked before toString, so a null fifth argument
            // becomes an empty plist_id.
            playlistId = params[4] == null ? "" : params[4].toString();
            playlistId = StringUtils.emptyIfNull(playlistId);
        }

        String api_v = DownloadModulePlayer.getServerApiVersion();
        // The base URL comes from the system property named by
        // ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY when that is set. userId is sent as ppid and
        // qiyiId as qyid, while req_times, scrn_sts and secure_v are fixed at 1.
        postUrl.append(System.getProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY, ApiConfig.downloadApiUrl)).append("?").append("api").append("=").append(api_v).append("&").append("ppid").append("=").append(userId).append("&").append("app_t").append("=").append(platform).append("&").append("app_p").append("=").append(DownloadHelper.getAppP()).append("&").append("app_k").append("=").append(QyContext.getAppKey()).append("&").append("app_v").append("=").append(QyContext.getClientVersion(context)).append("&").append("dev_ua").append("=").append(StringUtils.emptyIfNull(DeviceUtil.getModelName())).append("&").append("dev_os").append("=").append(DeviceUtil.getOsRelease()).append("&").append("dev_hw").append("=").append(DeviceInfo.getDeviceSpecJson()).append("&").append("album_id").append("=").append(albumId).append("&").append("tv_id").append("=").append(tvId).append("&").append("platform_id").append("=").append(sPlatformId).append("&").append("req_times").append("=").append("1").append("&").append("play_core").append("=").append(playCore).append("&").append("net_sts").append("=").append(NetworkTypeUtils.getNetworkTypeCode(context)).append("&").append("net_ip").append("=").append(netIp).append("&").append("usr_res").append("=").append(usrRes).append("&").append("cookie").append("=").append(cookie).append("&").append("scrn_sts").append("=").append("1").append("&").append("scrn_res").append("=").append(QyContext.getScreenResolution(null)).append("&").append("scrn_dpi").append("=").append(ScreenUtil.getDensityDpi(context)).append("&").append("secure_v").append("=").append("1").append("&").append("secure_p").append("=").append(DownloadHelper.getSecureP()).append("&").append("qyid").append("=").append(qiyiId).append("&").append("acp").append("=").append(acp).append("&").append("qdv=1").append("&").append("plist_id").append("=").append(playlistId != null ? playlistId : "");

        String url = postUrl.toString();
        // keep the session cookie out of the log
        DebugLog.log("IfaceGetDownloadInfo", TextUtils.isEmpty(cookie) ? url : url.replace("cookie=" + cookie, "cookie=***"));
        return url;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public void setPlayCore(String playCore) {
        this.playCore = playCore;
    }

    public void setQiyiId(String qiyiId) {
        // A null or empty id falls back to the one QyContext reports for the application context,
        // so qyid is filled even when the caller has none.
        this.qiyiId = TextUtils.isEmpty(qiyiId) ? QyContext.getQiyiId(QyContext.getAppContext()) : qiyiId;
    }

    /**
     * Cookie and user id are set together; a cookie of "abc" is sent as is but logged as
     * "cookie=***".
     */
    public void setUserInfo(String cookie, String userId) {
        this.cookie = cookie;
        this.userId = userId;
    }

}
